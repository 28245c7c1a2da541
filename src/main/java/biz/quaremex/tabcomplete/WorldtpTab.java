/*
 * Builds first-argument tab completions for a world teleport command: "help" is always offered,
 * while loaded world names and the list, setspawn and reload subcommands appear only with matching
 * permissions. Candidates are filtered by the typed prefix and sorted alphabetically.
 */
package biz.quaremex.tabcomplete;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.util.StringUtil;

public class WorldtpTab implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {

        if(args.length == 1 ) {
            // Wrapped in an ArrayList because the list from Arrays.asList is fixed-size and the
            // addAll below would fail on it.
            List<String> worldnames = new ArrayList<>(Arrays.asList("help"));
            if(sender.hasPermission("WorldTP.wtp")) {
                // Get all world names
                worldnames.addAll(Bukkit.getServer().getWorlds().stream().map(World::getName).collect(Collectors.toList()));
                // These subcommand permissions are checked only when the sender already holds
                // WorldTP.wtp.
                if(sender.hasPermission("WorldTP.list"))
                    worldnames.add("list");
                if(sender.hasPermission("WorldTP.setspawn"))
                    worldnames.add("setspawn");
                if(sender.hasPermission("WorldTP.reload"))
                    worldnames.add("reload");
            }

            // Keep only the names matching the typed prefix
            List<String> completions = new ArrayList<>();
            if(args[0] != "") {
                StringUtil.copyPartialMatches(args[0], worldnames, completions);
            } else {
                completions = worldnames;
            }
            Collections.sort(completions);
            return completions;


        }
        // For any other argument position, returning null lets Bukkit fall back to its default
        // completions.
        return null;
    }
}
