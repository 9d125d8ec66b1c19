/*
 * A centred panel lists switch rows; each Row reads its state through on() and flips it through
 * toggle(), backed by game options, the fullbright feature or ElrotroConfig. init rebuilds the
 * rows and the panel geometry that drawing and click handling share, so both must compute row
 * positions the same way from listY, GAP, ROW_H and scroll. Scroll input moves a target that each
 * frame eases the shown offset toward. A row click toggles and saves; Back, Escape and right shift
 * save and return to the parent.
 */
package dev.elrotro.menu.ui;

import dev.elrotro.menu.ElrotroConfig;
import dev.elrotro.menu.ElrotroMenuClient;
import dev.elrotro.menu.feature.Feature;
import dev.elrotro.menu.feature.FeatureRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * The Settings screen: a scrollable list of switches with a description
 * under each. Changes are saved as they are made.
 */
public final class SettingsScreen extends Screen {
	private static final int PAD = 16;
	/**
	 * Rows repeat every ROW_H + GAP = 30 pixels, in drawing and in hit testing alike.
	 */
	private static final int ROW_H = 26;
	private static final int GAP = 4;

	/**
	 * Labels are fixed, but on() is read every frame, so a switch reflects changes made elsewhere.
	 */
	private abstract static class Row {
		final String label;
		final String description;
		Row(String label, String description) {
			this.label = label;
			this.description = description;
		}
		abstract boolean on();
		abstract void toggle();
	}

	private final Screen parent;
	private int px, py, pw, ph, listY, listH;
	/**
	 * scroll is the offset drawn and scrollTarget the one input sets, both in pixels clamped to
	 * 0..maxScroll.
	 */
	private float scroll, scrollTarget;
	private long lastFrame = System.currentTimeMillis();

	private final List<Row> rows = new ArrayList<>();

	public SettingsScreen(Screen parent) {
		super(Component.literal("Settings"));
		this.parent = parent;
	}

	@Override
	protected void init() {
		// buildRows clears first, so init running again on resize does not duplicate rows.
		buildRows();
		// For an 854×480 window: pw 420, ph 380, px 217, py 50, listY 104, listH 292.
		pw = Math.min(width - 40, 420);
		ph = Math.min(height - 40, 380);
		px = (width - pw) / 2;
		py = (height - ph) / 2;
		// 54 pixels leave room for the title and subtitle; the bottom 34 hold the Back button.
		listY = py + 54;
		listH = ph - 54 - 34;
	}

	private void buildRows() {
		rows.clear();
		rows.add(new Row("Borderless fullscreen",
				"Fullscreen without a window border, so alt-tabbing does not flicker.") {
			boolean on() { return minecraft.options.fullscreen().get(); }
			void toggle() { minecraft.options.fullscreen().set(!minecraft.options.fullscreen().get()); }
		});
		rows.add(new Row("Fullbright",
				"Brightness past the slider's stop, so caves stop being black holes.") {
			// With no fullbright feature registered the row shows off and toggling does nothing.
			boolean on() {
				Feature f = FeatureRegistry.byId("fullbright");
				return f != null && f.isEnabled();
			}
			void toggle() {
				Feature f = FeatureRegistry.byId("fullbright");
				if (f != null) f.setEnabled(!f.isEnabled());
			}
		});
		rows.add(new Row("Auto reconnect",
				"If you are disconnected, try to rejoin the same server after a few seconds.") {
			boolean on() { return ElrotroConfig.autoReconnect(); }
			void toggle() { ElrotroConfig.setAutoReconnect(!ElrotroConfig.autoReconnect()); }
		});
		rows.add(new Row("Smart disconnect",
				"Disconnect the moment your health drops below a threshold, before the hit that would kill you lands.") {
			boolean on() { return ElrotroConfig.smartDisconnect(); }
			void toggle() { ElrotroConfig.setSmartDisconnect(!ElrotroConfig.smartDisconnect()); }
		});
		rows.add(new Row("Centered inventory",
				"The inventory screen sits in the middle of the window instead of near the top.") {
			boolean on() { return ElrotroConfig.centeredInventory(); }
			void toggle() { ElrotroConfig.setCenteredInventory(!ElrotroConfig.centeredInventory()); }
		});
		rows.add(new Row("Fast reload screen",
				"Skip the 'loading terrain' pause when you respawn or change dimension.") {
			boolean on() { return ElrotroConfig.fastReload(); }
			void toggle() { ElrotroConfig.setFastReload(!ElrotroConfig.fastReload()); }
		});
		rows.add(new Row("Disable hotbar scrolling",
				"Scrolling the wheel no longer cycles your hotbar, so it is free for zoom or other binds.") {
			boolean on() { return ElrotroConfig.disableHotbarScroll(); }
			void toggle() { ElrotroConfig.setDisableHotbarScroll(!ElrotroConfig.disableHotbarScroll()); }
		});
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
		// Without a world there is nothing to blur, so a near-opaque black fill is used instead.
		if (minecraft.level != null) extractBlurredBackground(g);
		Draw.rect(g, 0, 0, width, height, minecraft.level != null ? Theme.SCRIM : 0xF0000000);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
		long now = System.currentTimeMillis();
		// dt is capped at 0.1 s so a stall does not jump the list; at 60 fps the offset covers
		// about 0.3 of the remaining distance per frame.
		float dt = Math.min(0.1f, (now - lastFrame) / 1000f);
		lastFrame = now;
		scroll += (scrollTarget - scroll) * Math.min(1f, dt * 18f);

		Draw.panel(g, px, py, pw, ph, Theme.SURFACE, Theme.BORDER);
		Draw.text(g, font, Theme.title("SETTINGS"), px + PAD, py + 14, Theme.TEXT);
		Draw.text(g, font, Theme.small("Applied immediately. There is nothing to save."), px + PAD, py + 32, Theme.TEXT_MUTED);

		// Seven rows give 7 × 30 + 4 = 214 pixels, under a 292-pixel list, so maxScroll is 0 and
		// no scrollbar is drawn.
		int total = rows.size() * (ROW_H + GAP) + GAP;
		float maxScroll = Math.max(0, total - listH);
		// Clamped again every frame because a resize can shrink listH below the old target.
		scrollTarget = Math.max(0, Math.min(maxScroll, scrollTarget));
		g.enableScissor(px, listY, px + pw, listY + listH);
		int y = listY + GAP - Math.round(scroll);
		for (Row row : rows) {
			// Only rows overlapping the list are drawn; the scissor cuts off the parts outside it.
			if (y + ROW_H >= listY && y <= listY + listH) drawRow(g, mouseX, mouseY, y, row);
			y += ROW_H + GAP;
		}
		g.disableScissor();
		if (maxScroll > 0) {
			int trackX = px + pw - 6, trackH = listH - 8;
			// The thumb's share of the track matches the visible share of the list, never below 14
			// pixels.
			int thumbH = Math.max(14, Math.round(trackH * (listH / (float) total)));
			int thumbY = listY + GAP + Math.round((trackH - thumbH) * (scroll / maxScroll));
			Draw.rounded(g, trackX, listY + GAP, 2, trackH, Theme.BORDER_SUBTLE);
			Draw.rounded(g, trackX, thumbY, 2, thumbH, Theme.BORDER_STRONG);
		}

		// This hit box must match the one mouseClicked uses for Back.
		boolean back = Draw.inside(mouseX, mouseY, px + PAD, py + ph - 26, 60, 16);
		Draw.rounded(g, px + PAD, py + ph - 26, 60, 16, back ? Theme.HOVER : Theme.RAISED);
		Draw.textCentered(g, font, Theme.small("BACK"), px + PAD + 30, py + ph - 22, Theme.TEXT);
	}

	private void drawRow(GuiGraphicsExtractor g, int mouseX, int mouseY, int y, Row row) {
		int x = px + PAD, w = pw - PAD * 2;
		boolean on = row.on();
		boolean hovered = Draw.inside(mouseX, mouseY, x, y, w, ROW_H);
		Draw.panel(g, x, y, w, ROW_H, hovered ? Theme.HOVER : Theme.RAISED, Theme.BORDER_SUBTLE);
		Draw.text(g, font, Theme.semibold(row.label), x + 12, y + 5, Theme.TEXT);
		Draw.text(g, font, Draw.fit(font, row.description, w - 80, Theme::small), x + 12, y + 16, Theme.TEXT_MUTED);
		Draw.toggle(g, x + w - 40, y + 3, on ? 1f : 0f, hovered);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent e, boolean doubled) {
		double mx = e.x(), my = e.y();
		// Other buttons are consumed and do nothing.
		if (e.button() != GLFW.GLFW_MOUSE_BUTTON_LEFT) return true;
		if (Draw.inside(mx, my, px + PAD, py + ph - 26, 60, 16)) {
			onClose();
			return true;
		}
		if (mx < px + PAD || mx > px + pw - PAD || my < listY || my > listY + listH) return super.mouseClicked(e, doubled);
		// Uses the same offset as drawing, so a click lands on the row shown under the cursor.
		int y = listY + GAP - Math.round(scroll);
		for (Row row : rows) {
			if (Draw.inside(mx, my, px + PAD, y, pw - PAD * 2, ROW_H)) {
				row.toggle();
				ElrotroConfig.save();
				return true;
			}
			y += ROW_H + GAP;
		}
		return super.mouseClicked(e, doubled);
	}

	@Override
	public boolean mouseScrolled(double mx, double my, double dx, double dy) {
		int total = rows.size() * (ROW_H + GAP) + GAP;
		float maxScroll = Math.max(0, total - listH);
		// One wheel notch (dy 1) moves the target 26 pixels up the list; the event is always
		// consumed.
		scrollTarget = Math.max(0, Math.min(maxScroll, scrollTarget - (float) dy * ROW_H));
		return true;
	}

	@Override
	public boolean keyPressed(KeyEvent e) {
		if (e.key() == GLFW.GLFW_KEY_ESCAPE || e.key() == GLFW.GLFW_KEY_RIGHT_SHIFT) {
			onClose();
			return true;
		}
		return super.keyPressed(e);
	}

	@Override
	public void onClose() {
		// Saving again on close covers changes made outside mouseClicked.
		ElrotroConfig.save();
		minecraft.gui.setScreen(parent);
	}

	@Override
	public boolean isPauseScreen() {
		// The game keeps running while this screen is open.
		return false;
	}

	private static Options options() {
		return ElrotroMenuClient.optionsOrNull();
	}
}
