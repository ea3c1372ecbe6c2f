package me.sytarel.onlinetimetracker.commands;

import me.sytarel.onlinetimetracker.OnlineTimeTracker;
import me.sytarel.onlinetimetracker.language.LanguageFileManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * The HelpCommand class handles the display of help pages for users with the appropriate permissions.
 *
 */
public class HelpCommand {
    private final OnlineTimeTracker onlineTimeTracker;
    private final LanguageFileManager languageFileManager;

    /**
     * Instantiates a new HelpCommand.
     *
     * @param onlineTimeTracker The OnlineTimeTracker instance.
     */
    public HelpCommand(OnlineTimeTracker onlineTimeTracker) {
        this.onlineTimeTracker = onlineTimeTracker;
        languageFileManager = onlineTimeTracker.getLanguageFileManager();
    }

    /**
     * Appends the header and one section per permission node the sender holds. A sender with only
     * onlinetimetracker.help sees just the header line.
     */
    public void showHelpPage(CommandSender commandSender) {
        // Initialize a StringBuilder to construct the help message.
        StringBuilder stringBuilder = new StringBuilder();

        // Line prefixes with color formatting for the help message.
        String verticalBarAqua = ChatColor.RESET + "| " + ChatColor.AQUA;
        // RESET comes before each bar so the colour of the previous line does not carry into it.
        // Aqua marks the syntax line and blue marks the description line below it.
        String verticalBarBlue = ChatColor.RESET + "| " + ChatColor.BLUE;

        // Check the command sender's permissions and build the help message accordingly.
        if (!checkPermission(commandSender, stringBuilder)) {
            // The builder holds only the no-permission line here, so the header and sections are
            // never sent to a sender without onlinetimetracker.help.
            commandSender.sendMessage(stringBuilder.toString());
            return;
        }

        // Basic help header
        stringBuilder.append(onlineTimeTracker.getPrefix()).append(" ").append(ChatColor.GRAY)
                .append(languageFileManager.getHelpPage());

        // Sections appear in this fixed order. Each one starts with its own newline, so the header
        // always stays on the first line.
        if (commandSender.hasPermission("onlinetimetracker.check")) {
            addCheckHelpMessage(stringBuilder, verticalBarAqua, verticalBarBlue);
        }

        if (commandSender.hasPermission("onlinetimetracker.check.others")) {
            addCheckOthersHelpMessage(stringBuilder, verticalBarAqua, verticalBarBlue);
        }

        if (commandSender.hasPermission("onlinetimetracker.top")) {
            addTopHelpMessage(stringBuilder, verticalBarAqua, verticalBarBlue);
        }

        if (commandSender.hasPermission("onlinetimetracker.add")) {
            addAddTimeHelpMessage(stringBuilder, verticalBarAqua, verticalBarBlue);
        }

        if (commandSender.hasPermission("onlinetimetracker.remove")) {
            addRemoveTimeHelpMessage(stringBuilder, verticalBarAqua, verticalBarBlue);
        }

        if (commandSender.hasPermission("onlinetimetracker.reload")) {
            addReloadHelpMessage(stringBuilder, verticalBarAqua, verticalBarBlue);
        }

        if (commandSender.hasPermission("onlinetimetracker.clear")) {
            addClearHelpMessage(stringBuilder, verticalBarAqua, verticalBarBlue);
        }

        // Send the help message to the command sender.
        commandSender.sendMessage(stringBuilder.toString());
    }

    /**
     * Returns false after writing the denial into the shared builder. It has to run before the
     * header is appended, or both texts would end up in one message.
     */
    private boolean checkPermission(CommandSender commandSender, StringBuilder stringBuilder) {
        // Check if the command sender has permission to see the help page.
        if (!commandSender.hasPermission("onlinetimetracker.help")) {
            stringBuilder.append(onlineTimeTracker.getPrefix()).append(ChatColor.RED)
                    .append(languageFileManager.getNoPermissionErrorMessage());
            return false;
        }
        return true;
    }

    private void addCheckHelpMessage(StringBuilder stringBuilder, String verticalBarAqua, String verticalBarBlue) {
        // Add information about the '/ontime' command to the help message.
        stringBuilder.append("\n").append(verticalBarAqua).append("/ontime \n").append(verticalBarBlue)
                .append(languageFileManager.getCheckCommandHelpMessage());
    }

    /**
     * The clear entry has a third line, a red warning from the language file, after the usual
     * syntax and description lines.
     */
    private void addClearHelpMessage(StringBuilder stringBuilder, String verticalBarAqua, String verticalBarBlue) {
        // Add information about the '/ontime clear' command to the help message.
        stringBuilder.append("\n").append(verticalBarAqua).append("/ontime clear [")
                .append(languageFileManager.getPlayer()).append("]\n").append(verticalBarBlue)
                .append(languageFileManager.getClearCommandHelpMessage()).append("\n").append(verticalBarAqua)
                .append(ChatColor.RED).append(languageFileManager.getNoUndoWarningMessage());
    }

    private void addReloadHelpMessage(StringBuilder stringBuilder, String verticalBarAqua, String verticalBarBlue) {
        // Add information about the '/ontime reload' command to the help message.
        stringBuilder.append("\n").append(verticalBarAqua).append("/ontime reload\n").append(verticalBarBlue)
                .append(languageFileManager.getReloadCommandHelpMessage());
    }

    private void addRemoveTimeHelpMessage(StringBuilder stringBuilder, String verticalBarAqua, String verticalBarBlue) {
        // Add information about the '/ontime remove' command to the help message.
        stringBuilder.append("\n").append(verticalBarAqua).append("/ontime remove [")
                .append(languageFileManager.getPlayer()).append("] [").append(languageFileManager.getTime())
                .append("]\n").append(verticalBarBlue).append(languageFileManager.getRemoveTimeCommandHelpMessage());
    }

    private void addAddTimeHelpMessage(StringBuilder stringBuilder, String verticalBarAqua, String verticalBarBlue) {
        // Add information about the '/ontime add' command to the help message.
        stringBuilder.append("\n").append(verticalBarAqua).append("/ontime add [")
                .append(languageFileManager.getPlayer()).append("] [").append(languageFileManager.getTime())
                .append("]\n").append(verticalBarBlue).append(languageFileManager.getAddTimeCommandHelpMessage());
    }

    private void addTopHelpMessage(StringBuilder stringBuilder, String verticalBarAqua, String verticalBarBlue) {
        // Add information about the '/ontime top' command to the help message.
        stringBuilder.append("\n").append(verticalBarAqua).append("/ontime [top]\n").append(verticalBarBlue)
                .append(languageFileManager.getTopCommandHelpMessage());
    }

    /**
     * Shows the syntax for checking another player's time. It is gated separately from the plain
     * /ontime entry.
     */
    private void addCheckOthersHelpMessage(StringBuilder stringBuilder, String verticalBarAqua, String verticalBarBlue) {
        // Add information about the '/ontime [player]' command to the help message.
        stringBuilder.append("\n").append(verticalBarAqua).append("/ontime [")
                .append(languageFileManager.getPlayer()).append("] \n").append(verticalBarBlue)
                .append(languageFileManager.getCheckOthersCommandHelpMessage());
    }
}
