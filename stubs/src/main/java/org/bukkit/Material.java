// Stand-in for Bukkit's Material: a few block types and whether each is solid.
package org.bukkit;

public enum Material {
	AIR(false), STONE(true), GRASS_BLOCK(true), WATER(false);

	private final boolean solid;

	Material(boolean solid) {
		this.solid = solid;
	}

	public boolean isSolid() {
		return solid;
	}
}
