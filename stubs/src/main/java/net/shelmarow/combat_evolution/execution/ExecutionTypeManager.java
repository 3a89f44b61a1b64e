// Stand-in for Combat Evolution: execution types.
package net.shelmarow.combat_evolution.execution;

public class ExecutionTypeManager {
    public static final Type DEFAULT = new Type("default");

    public record Type(String name) {
    }
}
