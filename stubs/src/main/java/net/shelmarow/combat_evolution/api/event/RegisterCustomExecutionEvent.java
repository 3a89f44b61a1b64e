// Stand-in for Combat Evolution: mod-bus event where mods register custom execution types.
package net.shelmarow.combat_evolution.api.event;

import net.minecraftforge.eventbus.api.Event;

public class RegisterCustomExecutionEvent extends Event {
}
