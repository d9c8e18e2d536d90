/*
 * Animates five falling dots in map coordinates. update respawns dead slots every third tick,
 * drifts and drops the live ones, and kills any that reach floorY, the map height read from
 * GameProgress.tileMap. render draws them relative to the camera offset passed to the latest
 * update.
 */
package com.evrarex;

import javax.microedition.lcdui.Graphics;

public final class ParticleSystem {

	private int[] xs;
	private int[] ys;
	private int[] vxs;
	private int[] vys;
	private int count = 5;
	private int[] alive;
	private int floorY;
	private int tick;
	private int offsetX;
	private int offsetY;

	public ParticleSystem() {
		this.xs = new int[this.count];
		this.ys = new int[this.count];
		this.vxs = new int[this.count];
		this.vys = new int[this.count];
		this.alive = new int[this.count];
		this.tick = 0;
		this.floorY = GameProgress.tileMap.getMapHeight();
	}

	public final void update(int x, int y) {
		this.offsetX = x;
		this.offsetY = y;
		this.tick++;

		// Spawn occasionally
		if (this.tick % 3 == 0) {
			for (int i = 0; i < this.count; i++) {
				if (this.alive[i] == 0) {
					this.alive[i] = 1;
					this.xs[i] = i * 20;
					this.ys[i] = 1;
					// Spawn x is i*20, always even, so every particle starts with vx -2.
					this.vxs[i] = (this.xs[i] % 2 == 0) ? -2 : 2;
					this.vys[i] = 2;
				}
			}
			// Wrapping only on spawn ticks keeps tick below 30 without shifting the %3, %6 and %10
			// phases, since 30 is a multiple of each.
			this.tick %= 30;
		}

		// Update
		for (int i = 0; i < this.count; i++) {
			if (this.alive[i] != 1) continue;

			
			if (this.tick % 10 == 0) {
				if (i % 2 == 0) {
					this.vxs[i] = this.vxs[i] + (i % 3);
				} else {
					this.vxs[i] = -this.vxs[i] - (i % 3);
				}
			}

			if (this.tick % 6 == 0) {
				this.vys[i] = this.vys[i] - 1;
				// vys never stays below 4: it is reset to 4 + i%4, for example 7 for particle 3.
				if (this.vys[i] < 4) {
					this.vys[i] = 4 + (i % 4);
					if (this.vys[i] < 4) {
						this.vys[i] = 5;
					}
				}
			}

			this.xs[i] += this.vxs[i];
			this.ys[i] += this.vys[i];

			if (this.ys[i] >= this.floorY) {
				this.alive[i] = 0;
			}
		}
	}

	public final void render(Graphics g) {
		for (int i = 0; i < this.count; i++) {
			if (this.alive[i] == 1) {
				g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				// Diameter is i%5+5, so 5 to 9 pixels; the fill uses whatever color the Graphics
				// already holds.
				int fullDuration = i % 5+5;
				g.fillArc(this.xs[i] - this.offsetX, this.ys[i] - this.offsetY, fullDuration, fullDuration, 0, 360);
			}
		}
	}

	public final void reset() {
		// Re-reads the map height so floorY follows the current GameProgress.tileMap.
		this.floorY = GameProgress.tileMap.getMapHeight();
	}
}
