/*
 * Sets up the plugin's config files, holds the world-spawn map and saves that map on shutdown.
 * onEnable sets the static plugin reference first, because the command and listener classes read
 * configs through it. It then loads locations.yml, lang.yml, the default config and the saved
 * spawns, and only after that registers the command and the join listener. Both are handed the
 * same worldSpawns map, so a spawn set by command is used on the next join and written back to
 * locations.yml by onDisable.
 */
package biz.quaremex;

import biz.quaremex.commands.Worldtp;
import biz.quaremex.listeners.OnJoin;
import biz.quaremex.tabcomplete.WorldtpTab;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class WorldTP extends JavaPlugin {
	/**
	 * Static handle set in onEnable; it is null until then, so other classes may only use it after
	 * enable.
	 */
	public static WorldTP plugin;
	
	private File locationsConfigFile;
	private File langConfigFile;
	
	private FileConfiguration locationsConfig;
	private FileConfiguration langConfig;
	private boolean locationsLoadFailed;
	
	 /**
	  * Maps a world name to its saved spawn; at start it holds only worlds that were loaded at
	  * enable and had a stored entry, and setspawn adds more at run time.
	  */
	 public HashMap<String,Location> worldSpawns = new HashMap<String,Location>();

	@Override
    public void onEnable() {
		plugin = this;
		
		// Create locations.yml
		createLocationsConfig();
	
		// Create lang.yml
		createLangConfig();
		
		// Create config if missing
		saveDefaultConfig();
		
		// Load the saved spawn locations
        loadSpawnLocations();
        
        // Register commands
		this.getCommand("WorldTP").setExecutor(new Worldtp(this.worldSpawns));
		this.getCommand("WorldTP").setTabCompleter(new WorldtpTab());
		
		// Listeners
		getServer().getPluginManager().registerEvents( new OnJoin(worldSpawns), this);
	}
	
    public FileConfiguration getLocationsConfig() {
        return this.locationsConfig;
    }

    private void createLocationsConfig() {
        locationsConfigFile = new File(getDataFolder(), "locations.yml");
        if (!locationsConfigFile.exists()) {        	
        	locationsConfigFile.getParentFile().mkdirs();
			// Copies the locations.yml bundled in the plugin jar; false means an existing file is
			// never overwritten.
			saveResource("locations.yml", false);
         }

        // The config object is created before load, so after a failed load it is still a non-null,
        // empty configuration.
        locationsConfig = new YamlConfiguration();
        try {
        	locationsConfig.load(locationsConfigFile);
        } catch (IOException | InvalidConfigurationException e) {
            // A failed load is printed. Startup continues, spawn lookups then find nothing, and
            // onDisable leaves the file as it is.
            locationsLoadFailed = true;
            e.printStackTrace();
        }
    }
    
    public FileConfiguration getlangConfig() {
        return this.langConfig;
    }

    private void createLangConfig() {
    	if (!getDataFolder().exists()) {
    		getDataFolder().mkdir();
        }    	
        langConfigFile = new File(getDataFolder(), "lang.yml");
        if (!langConfigFile.exists()) {        	
        	langConfigFile.getParentFile().mkdirs();
			saveResource("lang.yml", false);
         }

        langConfig = new YamlConfiguration();
        try {
        	langConfig.load(langConfigFile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }
    
    public void reloadLangConfig()
    {
      // Replaces the whole lang object from disk, and callers of getlangConfig get the new object
      // on their next call.
      langConfig = YamlConfiguration.loadConfiguration(langConfigFile);
    }
    
    // Goes through worlds that are loaded and gets the saved spawn point for each world
    public void loadSpawnLocations(){
    	final List<String> worldNamesList = Bukkit.getServer().getWorlds().stream().map(World::getName).collect(Collectors.toList());
	        for (String value : worldNamesList) {
	    	    // Spawns are stored under the key "<world>.Loc" as serialized Locations; a loaded
	    	    // world with no entry, such as world_nether with no saved spawn, gives null and
	    	    // stays out of the map.
	    	    Location Loc = (Location) locationsConfig.get(value + ".Loc");
	    	    if(Loc != null){
	    	    	worldSpawns.put(value, Loc);
	    	    }
	    	}
    }

    @Override
    public void onDisable() {
        if (locationsLoadFailed) {
            return;
        }
        Iterator<String> iterator = worldSpawns.keySet().iterator();
        while (iterator.hasNext()) {
            String worldname = iterator.next();
            // Entries for worlds that were not loaded at enable are never touched here, so they
            // stay in the config and are saved back unchanged.
            getLocationsConfig().set(worldname + ".Loc", worldSpawns.get(worldname));
        }
        try {
            this.getLocationsConfig().save(locationsConfigFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
