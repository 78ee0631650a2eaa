package org.selnonix.gts.permission;

/**
 * A permission node and the operator level that stands in for it where no permission mod answers.
 */
public class GtsPermission {
    private final String node;
    private final int level;

    public GtsPermission(String node, int level) {
        this.node = node;
        this.level = level;
    }

    public String getNode() {
        return node;
    }

    public int getLevel() {
        return level;
    }
}
