/*
 * Immutable settings for one command: its name, reply lines and cooldown in seconds.
 */
package a;

import java.util.List;

public record CommandConfig(String name, List<String> messages, int cooldown) {
}
