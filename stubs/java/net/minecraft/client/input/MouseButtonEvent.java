// Stand-in for the game's MouseButtonEvent: where the pointer is and which button.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {}
