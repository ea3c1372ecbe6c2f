package me.sytarel.onlinetimetracker.calculator;

import java.util.Arrays;

import me.sytarel.onlinetimetracker.OnlineTimeTracker;
import me.sytarel.onlinetimetracker.exception.CommandExecuteException;
import me.sytarel.onlinetimetracker.utils.TimeConverter;

/**
 * Turns the time parts of the add and remove subcommands, such as "2d", "5h", "30m" or "10s", into
 * seconds.
 */
public class TimeCalculator {

    private final OnlineTimeTracker onlineTimeTracker;

    public TimeCalculator(OnlineTimeTracker onlineTimeTracker) {
        this.onlineTimeTracker = onlineTimeTracker;
    }

    /**
     * Sums the parts from args[2] on. Each is a whole number followed by d, h, m or s in either
     * case, and any other part throws with the NotAnInteger text.
     */
    public long calculateTimeIntoSeconds(String[] args) throws CommandExecuteException {
        long seconds = 0;
        for (String timePart : Arrays.copyOfRange(args, 2, args.length)) {
            seconds += timePartIntoSeconds(timePart);
        }
        return seconds;
    }

    private long timePartIntoSeconds(String timePart) throws CommandExecuteException {
        if (timePart.matches("\\d+[dhmsDHMS]")) {
            try {
                // Read as the reply builders read it, so a number past the int range is refused here.
                int amount = Integer.parseInt(timePart.substring(0, timePart.length() - 1));
                return switch (timePart.substring(timePart.length() - 1).toLowerCase()) {
                    case "d" -> TimeConverter.daysToSeconds(amount);
                    case "h" -> TimeConverter.hoursToSeconds(amount);
                    case "m" -> TimeConverter.minutesToSeconds(amount);
                    default -> amount;
                };
            } catch (NumberFormatException ignored) {
                // Refused below, like any other malformed part.
            }
        }
        // The language texts are read now, since LanguageFileManager is created after this class.
        throw new CommandExecuteException(onlineTimeTracker.getLanguageFileManager().getNotAnIntegerErrorMessage());
    }
}
