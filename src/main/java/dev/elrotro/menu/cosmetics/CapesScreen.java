/*
 * Shows a scrollable list with a free "no cape" row followed by one row per catalogue cape, each
 * row having a preview swatch and a WORN/WEAR/price button. init sizes and centres the panel from
 * the window. extractRenderState redraws every frame, easing scroll toward scrollTarget and
 * clamping it to the content height. mouseClicked rebuilds the same row positions from the current
 * scroll to find the clicked row, so it and drawRow must keep the same row height, gap and order.
 * Ownership and the worn id live in ElrotroConfig, which is saved on close.
 */
package dev.elrotro.menu.cosmetics;

import dev.elrotro.menu.ElrotroConfig;
import dev.elrotro.menu.ui.Draw;
import dev.elrotro.menu.ui.Theme;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;

/**
 * Cape store + wardrobe, all capes displayed at one price. Each row shows the cape's
 * name, description and a live preview; owning shows "WEAR", worn shows "WORN",
 * otherwise the price.
 *
 * <p>A scrollbar appears and the list scrolls when content overflows the panel, so
 * every cape is reachable on any window size.</p>
 */
public final class CapesScreen extends Screen {
	private static final String PRICE = "$9.99";

	private final Screen parent;
	/**
	 * Panel rectangle, recomputed by init whenever the window size changes.
	 */
	private int px, py, pw, ph;

	private static final int ROW_H = 46;
	private static final int GAP   = 4;
	private static final int PAD   = 16;
	private static final int PREVIEW_W = 30, PREVIEW_H = 40;

	/**
	 * Vertical bounds of the scrolling viewport, between the header text and the BACK footer.
	 */
	private int listY, listH;
	/** Scroll is eased toward {@link #scrollTarget} so wheel ticks glide, not snap. */
	private float scroll, scrollTarget;
	private long lastFrame = System.currentTimeMillis();

	public CapesScreen(Screen parent) { super(Component.literal("Capes")); this.parent = parent; }

	@Override
	protected void init() {
		// The panel is capped at 420x320, keeps a 20-pixel margin on each side of smaller windows,
		// and is centred.
		pw = Math.min(this.width - 40, 420);
		ph = Math.min(this.height - 40, 320);
		px = (this.width - pw) / 2;
		py = (this.height - ph) / 2;
		listY = py + 52;
		// At the full 320 height this gives listH = 238.
		listH = ph - 52 - 30;   // leave room for the BACK footer
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
		if (minecraft.level != null) extractBlurredBackground(g);
		Draw.rect(g, 0, 0, this.width, this.height, minecraft.level != null ? Theme.SCRIM : 0xF0000000);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float dt) {
		long now = System.currentTimeMillis();
		// The frame time is capped at 0.1 s. At 60 fps the easing factor is about 0.3, so scroll
		// covers 30% of the remaining gap each frame, while after a stall the factor reaches 1 and
		// scroll snaps to the target.
		float frameDt = Math.min(0.1f, (now - lastFrame) / 1000f);
		lastFrame = now;
		// Ease toward the target so wheel ticks glide.
		scroll += (scrollTarget - scroll) * Math.min(1f, frameDt * 18f);

		Draw.panel(g, px, py, pw, ph, Theme.BASE, Theme.BORDER);
		Draw.text(g, font, Theme.title("CAPES"), px + PAD, py + 14, Theme.TEXT);
		Draw.text(g, font, Theme.small("Shown on your own screen. Other players cannot see it yet."),
			px + PAD, py + 32, Theme.TEXT_MUTED);

		// Total rows = 1 "none" card + one per cape. Clamp the scroll to what fits.
		int total = (Capes.all().size() + 1) * (ROW_H + GAP) + GAP;
		// Example: 5 capes give 6 rows, total = 6*50+4 = 304, and with listH 238 maxScroll is 66.
		// Re-clamping every frame keeps the target valid after the catalogue or window size
		// changes.
		float maxScroll = Math.max(0, total - listH);
		scrollTarget = Math.max(0f, Math.min(maxScroll, scrollTarget));

		// Clip the list to its viewport so scrolled rows never bleed into the header/footer.
		g.enableScissor(px, listY, px + pw, listY + listH);

		// Content starts GAP below the viewport top, shifted up by the rounded eased offset, not
		// the target.
		int y = listY + GAP - Math.round(scroll);
		// The free "no cape" option (id "") sits ABOVE the first purchasable cape.
		y = drawRow(g, mouseX, mouseY, y, null);
		for (Capes.Cape cape : Capes.all()) {
			y = drawRow(g, mouseX, mouseY, y, cape);
		}

		g.disableScissor();

		// Minimal scrollbar on the right edge when the content overflows.
		if (maxScroll > 0) {
			// Four-pixel inset at the top and bottom of the viewport.
			int trackX = px + pw - 6, trackH = listH - 8;
			// The thumb length follows the visible fraction: with trackH 230, listH 238 and total
			// 304 it is round(230*0.783) = 180, never below 14.
			int thumbH = Math.max(14, Math.round(trackH * (listH / (float) total)));
			// maxScroll is positive inside this branch, so the division is defined. The thumb
			// travels from the track top at scroll 0 to the track bottom at maxScroll.
			int thumbY = listY + 4 + Math.round((trackH - thumbH) * (scroll / maxScroll));
			Draw.rounded(g, trackX, listY + 4, 2, trackH, Theme.BORDER_SUBTLE);
			Draw.rounded(g, trackX, thumbY, 2, thumbH, Theme.BORDER_STRONG);
		}

		// BACK footer.
		boolean backHover = Draw.inside(mouseX, mouseY, px + pw - PAD - 60, py + ph - 24, 60, 16);
		// The same rectangle is hit-tested in mouseClicked, so both must change together.
		Draw.rounded(g, px + pw - PAD - 60, py + ph - 24, 60, 16, backHover ? Theme.HOVER : Theme.RAISED);
		Draw.textCentered(g, font, Theme.small("BACK"), px + pw - PAD - 30, py + ph - 20, Theme.TEXT);
	}

	/**
	 * Draw one store row. {@code null} cape means the free "no cape" card. Returns the y of
	 * the next row. A small cropped swatch of the cape preview sits at the left, the name +
	 * description next to it, and a WEAR / WORN / price button at the right.
	 */
	private int drawRow(GuiGraphicsExtractor g, int mouseX, int mouseY, int y, Capes.Cape cape) {
		// Rows entirely outside the viewport are skipped but still advance y. Partly visible rows
		// are drawn and trimmed by the scissor.
		if (y + ROW_H < listY || y > listY + listH) { return y + ROW_H + GAP; } // off-viewport: keep geometry, draw nothing
		String id = cape == null ? "" : cape.id();
		// For the "no cape" row the id is "", so that row shows WORN when no cape id is stored.
		boolean worn = ElrotroConfig.capeId().equals(id);
		// The "no cape" row is always owned, so it never shows the price.
		boolean owned = cape == null || ElrotroConfig.owns(id);
		boolean hover = Draw.inside(mouseX, mouseY, px + PAD, y, pw - PAD * 2, ROW_H);

		int x = px + PAD, w = pw - PAD * 2;
		Draw.panel(g, x, y, w, ROW_H, hover ? Theme.HOVER : Theme.RAISED, worn ? Theme.ACCENT : Theme.BORDER_SUBTLE);

		if (cape == null) {
			Draw.text(g, font, Theme.semibold("No cape"), x + 10, y + 17, Theme.TEXT);
		} else {
			// Flat, face-on preview cropped from the sheet as a small 2-D swatch.
			int[] face = cape.faceRect();        // {u, v, faceW, faceH} in sheet texels
			int texW = cape.sheetW(), texH = cape.sheetH();
			// Fit the swatch to the box preserving the face's real aspect.
			int availW = PREVIEW_W, availH = PREVIEW_H - 2;
			int swatchW = availW;
			// Fit example for a 64-wide sheet (face 10x16): width 30 gives height 48, which
			// exceeds 38. The height is then 38 and the width round(38*10/16) = 24, centred with a
			// 3-pixel offset.
			int swatchH = Math.round((float) (swatchW * face[3]) / face[2]);
			if (swatchH > availH) { swatchH = availH; swatchW = Math.round((float) (swatchH * face[2]) / face[3]); }
			int swatchX = x + 8 + (availW - swatchW) / 2;
			int swatchY = y + (ROW_H - swatchH) / 2;
			// The source region is the face rect and the full sheet size is passed, so only the
			// face is scaled into the swatch.
			g.blit(RenderPipelines.GUI_TEXTURED, Capes.previewTexture(cape),
				swatchX, swatchY, face[0], face[1], swatchW, swatchH, face[2], face[3], texW, texH);

			int tx = x + 8 + PREVIEW_W + 10;
			Draw.text(g, font, Theme.semibold(cape.name()), tx, y + 9, Theme.TEXT);
			// The width is cut by the preview and room for the right-hand button.
			Draw.text(g, font, Draw.fit(font, cape.description(), w - PREVIEW_W - 100, Theme::small),
				tx, y + 24, Theme.TEXT_MUTED);
		}

		// Action button at the right: WORN / WEAR / price.
		int bw = 60, bh = 16;
		int bx = x + w - bw - 8, by = y + (ROW_H - bh) / 2;
		// Priority is worn first, then owned, then for sale; the label below follows the same
		// order.
		int fill = worn ? Theme.ACCENT : owned ? Theme.SELECTED : Theme.ACCENT_SOFT;
		Draw.rounded(g, bx, by, bw, bh, fill);
		String label = worn ? "WORN" : (owned ? "WEAR" : PRICE);
		Draw.textCentered(g, font, Theme.small(label), bx + bw / 2, by + 4,
			worn ? Theme.TEXT_ON_ACCENT : Theme.TEXT);
		return y + ROW_H + GAP;
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
		double mx = event.x(), my = event.y();
		// Checked before the list-area test because the footer lies outside the viewport.
		if (Draw.inside(mx, my, px + pw - PAD - 60, py + ph - 24, 60, 16)) { onClose(); return true; }
		// Ignore clicks that missed the panel or fell in the header / footer.
		if (mx < px + PAD || mx > px + pw - PAD || my < listY || my > listY + listH) return super.mouseClicked(event, doubled);

		// Mirrors the render math and uses the eased scroll, so rows are hit where they were last
		// drawn.
		int total = (Capes.all().size() + 1) * (ROW_H + GAP) + GAP;
		float maxScroll = Math.max(0, total - listH);
		scrollTarget = Math.max(0f, Math.min(maxScroll, scrollTarget));
		int y = listY + GAP - Math.round(scroll);

		// "No cape" card (top, free).
		if (Draw.inside(mx, my, px + PAD, y, pw - PAD * 2, ROW_H)) { Capes.select(""); return true; }
		y += ROW_H + GAP;
		for (Capes.Cape cape : Capes.all()) {
			if (Draw.inside(mx, my, px + PAD, y, pw - PAD * 2, ROW_H)) {
				// Unowned → granted, then immediately worn.
				if (!ElrotroConfig.owns(cape.id())) ElrotroConfig.grant(cape.id());
				// Ownership is recorded first, so the row shows WORN on the next frame rather than
				// the price.
				Capes.select(cape.id());
				return true; }
			y += ROW_H + GAP;
		}
		return super.mouseClicked(event, doubled);
	}

	@Override
	public boolean mouseScrolled(double mx, double my, double dx, double dy) {
		int total = (Capes.all().size() + 1) * (ROW_H + GAP) + GAP;
		float maxScroll = Math.max(0, total - listH);
		// Wheel down (dy<0) should scroll the list DOWN → increase the target offset.
		scrollTarget = Math.max(0f, Math.min(maxScroll, scrollTarget - (float) dy * 26f));
		return true;
	}

	@Override
	public void onClose() { ElrotroConfig.save(); minecraft.gui.setScreen(parent); }

	@Override
	public boolean isPauseScreen() { return false; }
}
