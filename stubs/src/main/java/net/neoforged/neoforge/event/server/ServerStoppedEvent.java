// Stand-in for NeoForge's ServerStoppedEvent: posted once the server has stopped and unloaded its world.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerStoppedEvent extends Event {
}
