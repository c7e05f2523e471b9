/*
 * Draws and drives a battle unit's detail screen: a status page, a skill list, an equipment page,
 * a skill-upgrade view and a popup menu for one equipped item. The integer field state picks the
 * page, and paintState and handleKey both switch on it, so each page has a paired painter and key
 * handler. Left and right keys cycle state through 0, 1 and 2. Confirming on the skill or
 * equipment page moves to state 8 or 9, and those return to 1 or 2. The static pageLines and
 * scrollOffset hold the wrapped description text; setting pageLines to null makes the next paint
 * rewrap it and rewind scrollOffset. hero and painter must be set before any paint or key call,
 * because every page reads them without checks.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CharacterMenu {
	/**
	 * Owning screen, used for unit descriptions, skill counts, item lookups, bag vectors and
	 * closing this screen.
	 */
	BattleScreen host;

	/** 当前在属性界面中的角色 */
	BattleUnit hero = null;
	/**
	 * Page selector: 0 status, 1 skills, 2 equipment, 8 skill upgrade view, 9 item action menu;
	 * any other value paints nothing and ignores keys.
	 */
	int state = 0;

	/**
	 * Sprite set used to draw hero on the status page; refreshAnimation divides by its frame
	 * count, so it must be non-null there.
	 */
	Animation painter = null;

	public CharacterMenu(BattleScreen screen) {
		host = screen;
	}

	void refreshAnimation() {
		// Advances one animation frame every 4 ticks and wraps by the frame count of sequence 0,
		// whatever sequence hero.animFrame picks; for example, counter 37 with 4 frames gives 37/4
		// = 9, and 9 % 4 = 1.
		hero.animTick = BattleScreen.frameCounter / 4 % painter.getFrameCount(0);
	}

	void paintCurrent(Graphics g) {
		switch (BattleScreen.state) {
		case BattleScreen.STATE_CHARACTER:
			// Painting happens only while the shared screen state is the character state; in any
			// other state this draws nothing.
			paintState(g);
			break;
		default:
			break;
		}
	}

	void paintStatus(Graphics g) {
		BattleUnit role = hero;

		g.getColor();
		GameCanvas.font.getHeight();
		int xpos;
		int ypos;
		int fontOffY;
		int fontOffX;

		// The header's height becomes the top edge of both body panels below it.
		int headerHeight = paintHeader(g);

		xpos = 0;
		ypos = headerHeight;

		// The left panel takes two fifths of the width, found by dividing before multiplying; a
		// 240-pixel canvas gives 240/5*2 = 96 for the sprite panel and 144 for the stat panel.
		int leftWidth = BattleScreen.canvas.getWidth() / 5 * 2;
		int rightWidth = BattleScreen.canvas.getWidth() - leftWidth;

		int boxHeight = BattleScreen.canvas.getHeight() - headerHeight;

		int xp = xpos;
		int yp = ypos;

		BattleScreen.drawPanel(g, xp, yp, leftWidth, boxHeight, 100, 0, 100,
				255, 100, 100, 2, 2, false);

		// The sprite is centered horizontally in the left panel, with x kept at 2 or more for very
		// narrow screens.
		xp = leftWidth / 2;
		if (xp < 2) {
			xp = 2;
		}

		// The sprite's y is set half its current frame height below the panel's middle, which
		// centers the frame vertically if painter.draw anchors frames at their bottom edge.
		yp = ypos + boxHeight / 2 + painter.getFrameSize(role.animFrame, role.animTick)[1] / 2;

		painter.draw(g, xp, yp, role.animFrame, role.animTick, false);

		fontOffX = 3;
		fontOffY = 3;

		xpos += leftWidth;

		BattleScreen.drawPanel(g, xpos, ypos, rightWidth, boxHeight, 100, 0,
				100, 255, 100, 100, 2, 2, false);

		int valueWidth;

		xp = xpos + fontOffX;
		yp = ypos + fontOffY;

		// Each stat row draws an icon and a value, then compares two fields: a negative difference
		// shows the decrease arrow, a positive one the increase arrow, and each arrow is followed
		// by the absolute difference, 8 pixels further right; equal fields show only the value.
		valueWidth = paintIconValue(g, xp, yp, role.baseAttack, 1);
		if ((role.baseAttack - role.baseDefense) < 0) {
			MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.decreaseArrowImage, xp
					+ valueWidth + 3, yp, 7, 9, (BattleScreen.frameCounter / 3) % 2);
			BattleScreen.drawNumber(g, Math
					.abs(role.baseAttack - role.baseDefense), xp
					+ valueWidth + 3 + 8, yp);
		} else if ((role.baseAttack - role.baseDefense) > 0) {
			MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.increaseArrowImage,
					xp + valueWidth + 3, yp, 7, 9, (BattleScreen.frameCounter / 3) % 2);
			BattleScreen.drawNumber(g, Math
					.abs(role.baseAttack - role.baseDefense), xp
					+ valueWidth + 3 + 8, yp);
		}

		// Stat rows sit 15 pixels apart, with no regard to font height.
		yp += 15;

		valueWidth = paintIconValue(g, xp, yp, role.magic, 5);
		if ((role.magic - role.speed) < 0) {
			MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.decreaseArrowImage, xp
					+ valueWidth + 3, yp, 7, 9, (BattleScreen.frameCounter / 3) % 2);
			BattleScreen.drawNumber(g, Math
					.abs(role.magic - role.speed), xp
					+ valueWidth + 3 + 8, yp);
		} else if ((role.magic - role.speed) > 0) {
			MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.increaseArrowImage,
					xp + valueWidth + 3, yp, 7, 9, (BattleScreen.frameCounter / 3) % 2);
			BattleScreen.drawNumber(g, Math
					.abs(role.magic - role.speed), xp
					+ valueWidth + 3 + 8, yp);
		}

		yp += 15;

		valueWidth = paintIconValue(g, xp, yp, role.baseSpeed, 2);
		if ((role.baseSpeed - role.baseSpeedCurrent) < 0) {
			MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.decreaseArrowImage, xp
					+ valueWidth + 3, yp, 7, 9, (BattleScreen.frameCounter / 3) % 2);
			BattleScreen.drawNumber(g, Math
					.abs(role.baseSpeed - role.baseSpeedCurrent), xp
					+ valueWidth + 3 + 8, yp);
		} else if ((role.baseSpeed - role.baseSpeedCurrent) > 0) {
			MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.increaseArrowImage,
					xp + valueWidth + 3, yp, 7, 9, (BattleScreen.frameCounter / 3) % 2);
			BattleScreen.drawNumber(g, Math
					.abs(role.baseSpeed - role.baseSpeedCurrent), xp
					+ valueWidth + 3 + 8, yp);
		}

		yp += 15;

		valueWidth = paintIconValue(g, xp, yp, role.baseMagic, 6);
		if ((role.baseMagic - role.baseMagicDefense) < 0) {
			MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.decreaseArrowImage, xp
					+ valueWidth + 3, yp, 7, 9, (BattleScreen.frameCounter / 3) % 2);
			BattleScreen.drawNumber(g, Math
					.abs(role.baseMagic - role.baseMagicDefense), xp
					+ valueWidth + 3 + 8, yp);
		} else if ((role.baseMagic - role.baseMagicDefense) > 0) {
			MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.increaseArrowImage,
					xp + valueWidth + 3, yp, 7, 9, (BattleScreen.frameCounter / 3) % 2);
			BattleScreen.drawNumber(g, Math
					.abs(role.baseMagic - role.baseMagicDefense), xp
					+ valueWidth + 3 + 8, yp);
		}

		yp += 15;

		valueWidth = paintIconValue(g, xp, yp, role.baseAgility, 7);
		if ((role.baseAgility - role.baseLuck) < 0) {
			MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.decreaseArrowImage, xp
					+ valueWidth + 3, yp, 7, 9, (BattleScreen.frameCounter / 3) % 2);
			BattleScreen.drawNumber(g, Math
					.abs(role.baseAgility - role.baseLuck), xp
					+ valueWidth + 3 + 8, yp);
		} else if ((role.baseAgility - role.baseLuck) > 0) {
			MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.increaseArrowImage,
					xp + valueWidth + 3, yp, 7, 9, (BattleScreen.frameCounter / 3) % 2);
			BattleScreen.drawNumber(g, Math
					.abs(role.baseAgility - role.baseLuck), xp
					+ valueWidth + 3 + 8, yp);
		}

		// Both side arrows sway by one pixel every 3 ticks and are centered vertically as 14-pixel
		// frames, a cue that left and right switch pages.
		g.setColor(255, 0, 0);

		MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.sideArrowImage, 0 + (BattleScreen.frameCounter / 3) % 2,
				(BattleScreen.canvas.getHeight() - 14) >> 1, 8,
				14, 0);

		MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.sideArrowImage,
				BattleScreen.canvas.getWidth() - 8 - (BattleScreen.frameCounter / 3) % 2,
				(BattleScreen.canvas.getHeight() - 14) >> 1, 8,
				14, 1);

		BattleScreen.drawPageArrows(g, true, true);

	}

	void release() {
		// The sprite set is freed only while host.hp is null; otherwise painter stays allocated
		// and the reference is kept.
		if (host.hp == null) {
			painter.release();
			painter = null;
		}
		hero = null;
		Equipment.clearCache();
		System.gc();
	}

	/**
	 * 绘制特定Role的头部
	 * 
	 * @param g
	 * @return 绘制完毕后的最终Y坐标
	 */
	int paintHeader(Graphics g) {
		// Draws the shared four-row header and returns its height so the page body can start right
		// below it.
		BattleUnit role = hero;

		int oldColor = g.getColor();
		int boxWidth = BattleScreen.canvas.getWidth();
		int fh = GameCanvas.font.getHeight();
		// The header is four font rows tall, though only three rows of content are drawn.
		int headerHeight = fh * 4;
		int xpos = 0;
		int ypos = 0;
		int paintY = ypos;
		BattleScreen.drawPanel(g, xpos, ypos, boxWidth, headerHeight, 100, 0,
				100, 255, 100, 100, 2, 2, true);
		int fontOffX = 3;
		int fontOffY = 3;
		int xp = 0;
		xp = xpos + fontOffX;
		int yp = paintY + fontOffY;
		g.setColor(255, 255, 255);
		// Row one holds the unit's description in white, then an element name 50 pixels further
		// right, colored by the unit's attack type entry.
		String s = host.describeUnit(role, true);
		g.drawString(s, xp, yp, 0);
		xp += GameCanvas.font.stringWidth(s);
		// getElement picks the color while getRank picks the name that is shown; both are looked
		// up through unitIndex.
		g.setColor(AttackTypeLoader.attackTypes[BattleUnit.getElement(role.unitIndex, host)].color);
		g.drawString(BattleUnit.getElementName(BattleUnit.getRank(role.unitIndex, host)), xp + 50, yp, 0);

		// Rows two and three each start with a current/max stat pair and then pass its width to
		// the host's row painter, placed 5 pixels after the pair.
		xp = paintStatRow(g, xpos + fontOffX, yp + fh, role.hp, role.maxHp,
				true);
		host.drawInfoRow(g, role.level, xpos + fontOffX + 5 + xp, yp + fh);

		xp = paintStatRow(g, xpos + fontOffX, yp + fh * 2, role.mp, role.maxMp,
				false);
		host.drawStatsRow(g, xpos + fontOffX + 5 + xp, yp + fh * 2, role.experience,
				role.expToNextLevel);

		// The caller's color is restored, so the page body draws with whatever color was set
		// before the header.
		g.setColor(oldColor);
		return headerHeight;
	}

	/**
	 * Draws an icon, the current value 30 pixels to its right, a 6-pixel glyph (frame 10 of the
	 * digit strip) and the maximum value, then returns the total width from x; hp chooses icon
	 * frame 0, otherwise frame 1.
	 */
	static int paintStatRow(Graphics g, int x, int y, int stat, int max,
			boolean hp) {
		int xp = 0;
		int offX = 30;
		MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.iconImage,
				x, y, 23, 12, hp ? 0 : 1);

		xp += offX;
		xp += BattleScreen.drawNumber(g, stat, x + xp,
				y + 2);

		MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.digitsImage,
				x + xp + 0, y + 1, 6, 9, 10);

		xp += 6;
		// drawNumber's return value is taken as the width of the digits drawn, so each following
		// piece is placed just after the previous one.
		return xp + BattleScreen.drawNumber(g, max, x + xp, y
				+ 2);

	}

	/**
	 * Lists the hero's skills under the header, one per font row, scrolling so the cursor row
	 * stays on screen.
	 */
	void paintSkills(Graphics g) {
		int oldColor = g.getColor();
		int n = GameCanvas.font.getHeight();
		int menuHeight;
		int menuWidth;
		int xpos = 0;
		int ypos = 0;
		BattleUnit role = hero;
		int yp;

		ypos = paintHeader(g);

		menuHeight = BattleScreen.canvas.getHeight() - ypos;
		g.setColor(255, 255, 255);

		// The host's count of skills sets the list length; rows are read from role.spells, so that
		// array must have at least this many entries.
		int j = host.countSkills(role);

		menuWidth = BattleScreen.canvas.getWidth();

		BattleScreen.drawPanel(g, xpos, ypos, menuWidth, menuHeight, 100, 0, 100, 255, 100,
				100, 2, 2, false);

		if (j > 0) {
			// Rows that fit in the panel; for example, a 200-pixel panel with a 20-pixel font
			// holds 10 rows.
			int currentMaxItem = menuHeight / n;
			int startItem;
			int endItem;
			int currentItem;

			// 光标超出一屏时向下滚动
			if (cursor < currentMaxItem) {
				// While the cursor is within the first screenful the list starts at the top and
				// stops at the smaller of one screenful and the skill count.
				startItem = 0;

				if (startItem + currentMaxItem < j) {
					endItem = startItem + currentMaxItem;
				} else {
					endItem = j;
				}

			} else {
				// Past the first screenful the cursor is kept on the last visible row: with 10
				// rows, cursor 12 and 15 skills, rows 3 to 12 are shown.
				startItem = cursor - (currentMaxItem - 1);

				if (startItem + currentMaxItem < j) {
					endItem = startItem + currentMaxItem;
				} else {
					endItem = j;
				}
			}

			// Each row's y is 3 pixels below the panel top plus one font height per row drawn so
			// far.
			currentItem = startItem;
			yp = ypos + 3;

			while (currentItem < endItem) {
				// spells[row][0] is the skill id for name and color lookups, and spells[row][1] is
				// its level index for the level name.
				int i = role.spells[currentItem][0];

				// The cursor image sways 3 pixels every 6 ticks and is centered vertically within
				// the font row.
				if (cursor == currentItem) {
					g.drawImage(BattleScreen.cursorImage3, xpos
							+ (BattleScreen.frameCounter / 6) % 2 * 3,
							yp + (n - BattleScreen.cursorImage3.getHeight()) / 2,
							0);
				}

				// The row text is the skill name, a space and the level name, drawn in the color
				// of the skill's attack category.
				String s = String.valueOf(String.valueOf((new StringBuffer(String
						.valueOf(String.valueOf(ParticleSpawner.lookupName(i, host)))))
						.append(" ").append(host.getSkillLevelName(role.spells[currentItem][1]))));

				g.setColor(AttackTypeLoader.attackTypes[ParticleSpawner.lookupCategory(i, host)
						].color);
				g.drawString(s, xpos + 30 + 20, yp, 0);
				yp += n;
				currentItem++;
			}

			// An up arrow above the panel appears only when rows are hidden above, and a down
			// arrow at the panel bottom only when rows remain below.
			if (startItem > 0) {
				MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.arrowImage2,
						(BattleScreen.canvas.getWidth() - 14) >> 1,
						ypos - 6 - (BattleScreen.frameCounter / 6) % 2
								* 2, 14, 8, 0);
			}

			if (endItem < j) {
				MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.arrowImage2,
						(BattleScreen.canvas.getWidth() - 14) >> 1, ypos + menuHeight
								- (BattleScreen.frameCounter / 6) % 2 * 2, 14,
						8, 1);
			}
		} else {
			// With no skills, only a centered placeholder message is drawn and the cursor is
			// ignored.
			String s = "无特技";
			g.drawString(s, xpos + ((menuWidth - GameCanvas.font.stringWidth(s)) >> 1),
					ypos + 20, 0);
		}

		MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.sideArrowImage, 0 + (BattleScreen.frameCounter / 3) % 2,
				(BattleScreen.canvas.getHeight() - 14) >> 1, 8,
				14, 0);

		MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.sideArrowImage,
				BattleScreen.canvas.getWidth() - 8 - (BattleScreen.frameCounter / 3) % 2,
				(BattleScreen.canvas.getHeight() - 14) >> 1, 8,
				14, 1);

		BattleScreen.drawPageArrows(g, true, true);

		g.setColor(oldColor);

	}

	/**
	 * Shows the weapon row first and then one row per slot category, matching the cursor range 0
	 * to slotCategories.length used by handleEquipKey.
	 */
	void paintEquipment(Graphics g) {

		int oldColor = g.getColor();

		int n = GameCanvas.font.getHeight();
		int menuHeight;
		int menuWidth;
		int xpos = 0;
		int ypos = 0;

		ypos = paintHeader(g);

		menuHeight = BattleScreen.canvas.getHeight() - ypos;
		menuWidth = BattleScreen.canvas.getWidth();

		BattleScreen.drawPanel(g, xpos, ypos, menuWidth, menuHeight, 100, 0, 100, 255, 100,
				100, 2, 2, false);
		g.setColor(255, 255, 255);

		int k;
		int yp;

		BattleUnit role = hero;

		k = 20;
		// Each row starts 20 pixels in, leaving room on the left for the swaying cursor image.
		yp = ypos + 3;

		// The label is drawn with a full-width colon but measured with an ASCII colon, so the gap
		// after it can differ from the 5 pixels added.
		g.drawString("武器：", k, yp, 0);
		k += 5;
		k += GameCanvas.font.stringWidth("武器:");
		// A filled row shows a 16-pixel icon, the name in its item color and the item level,
		// centered for 12-pixel digits; an empty row shows placeholder text instead.
		if (role.weapon != null) {
			MathUtil.drawFrame(BattleScreen.canvas, g, Equipment.getIconImage(
					role.weapon.typeId, host), k, yp, 16, 16, Equipment
					.getIconFrame(role.weapon.typeId, host));
			k += 18;
			int[] fg = Equipment.getNameColor(
					role.weapon.typeId, host);
			g.setColor(fg[0], fg[1], fg[2]);
			g.drawString(Equipment.getName(role.weapon,
					role.weapon.typeId, host), k, yp, 0);
			g.setColor(255, 255, 255);
			k += 5;
			k += GameCanvas.font.stringWidth(Equipment.getName(
					role.weapon, role.weapon.typeId, host));
			BattleScreen.drawNumber(g, role.weapon.level,
					k, yp + ((n - 12) / 2));
		} else {
			g.drawString("无装备", k, yp, 0);
		}

		// Slot rows follow the weapon row, each one font height lower.
		for (int i = 0; i < role.slotCategories.length; i++) {
			int index2 = 0;
			k = 20;

			yp += n;
			g.drawString(String.valueOf(String.valueOf(Equipment
					.getSlotName(role.slotCategories[i], host)))
					+ "：", k, yp, 0);
			k += 5;
			k += GameCanvas.font.stringWidth(String.valueOf(String
					.valueOf(Equipment.getSlotName(role.slotCategories[i],
							host)))
					+ ":");

			// The item for a row is found through indexOfSlot on the row's category, not by its
			// row number.
			index2 = role.indexOfSlot(role.slotCategories[i]);

			if (role.equipmentArray[index2] != null) {
				MathUtil.drawFrame(BattleScreen.canvas, g, Equipment
						.getIconImage(role.equipmentArray[index2].typeId,
								host), k, yp, 16,
						16, Equipment.getIconFrame(
								role.equipmentArray[index2].typeId, host));
				k += 18;

				int[] fg = Equipment.getNameColor(
						role.equipmentArray[index2].typeId, host);

				g.setColor(fg[0], fg[1], fg[2]);
				g.drawString(Equipment.getName(
						role.equipmentArray[index2],
						role.equipmentArray[index2].typeId, host), k, yp, 0);
				g.setColor(255, 255, 255);

				k += 5;
				k += GameCanvas.font.stringWidth(Equipment.getName(
						role.equipmentArray[index2],
						role.equipmentArray[index2].typeId, host));
				BattleScreen.drawNumber(g,
						role.equipmentArray[index2].level, k, yp
								+ ((n - 12) / 2));
			} else {
				g.drawString("无装备", k, yp, 0);
			}
		}

		// The cursor y lines up with row cursor: row 0 is the weapon row and row i+1 is slot
		// category i.
		g.drawImage(BattleScreen.cursorImage3, 3
				+ (BattleScreen.frameCounter / 3) % 2, ypos
				+ 3 + cursor * n, 0);

		MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.sideArrowImage, 0 + (BattleScreen.frameCounter / 3) % 2,
				(BattleScreen.canvas.getHeight() - 14) >> 1, 8,
				14, 0);

		MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.sideArrowImage,
				BattleScreen.canvas.getWidth() - 8 - (BattleScreen.frameCounter / 3) % 2,
				(BattleScreen.canvas.getHeight() - 14) >> 1, 8,
				14, 1);

		BattleScreen.drawPageArrows(g, true, true);

		g.setColor(oldColor);

	}

	/**
	 * Dispatches on state; 8 and 9 are the overlays entered from the skill and equipment pages.
	 */
	void paintState(Graphics g) {
		switch (state) {
		case 0:
			paintStatus(g);
			break;
		case 1:
			paintSkills(g);
			break;
		case 2:
			paintEquipment(g);
			break;
		case 8:
			paintUpgrade(g);
			break;
		case 9:
			paintActionMenu(g);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a selected skill's upgrade progress in a 20-pixel title strip and its wrapped
	 * description in a three-line panel centered on screen.
	 */
	void paintUpgrade(Graphics g) {
		int menuWidth;
		int menuHeight;
		int n = GameCanvas.font.getHeight();
		int xpos;
		int ypos;

		menuWidth = BattleScreen.canvas.getWidth() - 10;
		// Three font rows plus 10 pixels of padding; the panel is 5 pixels in from each side.
		menuHeight = n * 3 + 10;

		xpos = (BattleScreen.canvas.getWidth() - menuWidth) >> 1;
		ypos = (BattleScreen.canvas.getHeight() - menuHeight) >> 1;

		BattleScreen.drawPanel(g, xpos, ypos - 20, menuWidth, 20, 100,
				0, 100, 255, 100, 100, 2, 2, true);
		BattleScreen.drawPanel(g, xpos, ypos, menuWidth,
				menuHeight, 100, 0, 100, 255, 100, 100, 2, 2, false);

		int oldColor = g.getColor();
		g.setColor(255, 255, 255);

		String s = "";
		// Progress is shown only when the skill's category matches the unit's element; otherwise a
		// message says they differ.
		if (ParticleSpawner.lookupCategory(hero.spells[cursor][0], host) == BattleUnit.getElement(hero.unitIndex, host)) {
			// Level index 3 counts as the top; below it the title shows experience against 100
			// times (level + 1), so level 1 shows x/200.
			if (hero.spells[cursor][1] != 3) {
				s = String.valueOf(String.valueOf((new StringBuffer("特技经验:")
						.append(hero.spells[cursor][2]).append("/").append(
								100 * (hero.spells[cursor][1] + 1)))));
			} else {
				s = "已经到顶级";
			}
		} else {
			s = "属性不同无法升级";
		}
		g.drawString(s, xpos + ((menuWidth - GameCanvas.font.stringWidth(s)) / 2), ypos
				- 20 + ((20 - n) / 2), 0);
		// The description is wrapped once, to canvas width minus 10, and reused until pageLines is
		// nulled on entering or leaving this view.
		if (pageLines == null) {
			pageLines = MathUtil.wrapText(
					ParticleSpawner.lookupFullDescription(
							hero.spells[cursor][0],
							host), BattleScreen.canvas.getWidth() - 10,
					BattleScreen.canvas);
			scrollOffset = 0;
		}

		// Side arrows show only when scrolling that way is possible, though the key handlers wrap
		// from either end.
		if (scrollOffset > 0) {
			MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.sideArrowImage,
					xpos + ((BattleScreen.frameCounter / 4) % 2) * 2, ypos
							+ ((menuHeight - BattleScreen.sideArrowImage
									.getHeight()) >> 1), 8, 14, 0);
		}

		// The right arrow shows while scrollOffset is short of the last line, even when the
		// remaining lines already fit on screen.
		if (scrollOffset < pageLines.length - 1) {
			MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.sideArrowImage,
					BattleScreen.canvas.getWidth() - 8 - ((BattleScreen.frameCounter / 4) % 2)
							* 2, ypos
							+ ((menuHeight - BattleScreen.sideArrowImage
									.getHeight()) >> 1), 8, 14, 1);

		}

		// With a 16-pixel font the panel is 58 pixels, giving (58-3)/16 = 3 lines and 7 spare
		// pixels, of which half (3) goes above the text.
		int currentMaxItem = (menuHeight - 3) / n;
		int fontMarginY = menuHeight - 3 - currentMaxItem * n;
		int yp2 = ypos + 3;
		int xp2 = xpos;
		// Lines past the end of the wrapped text are skipped, so a short description leaves the
		// lower rows blank.
		for (int i2 = 0; i2 < currentMaxItem; i2++) {
			if (scrollOffset + i2 < pageLines.length) {
				MathUtil.drawTextLine(BattleScreen.canvas, g,
						pageLines[scrollOffset + i2], xp2 + 5, yp2
								+ 3 + i2 * (n) + (fontMarginY / 2), 0);
			}
		}

		g.setColor(oldColor);
		BattleScreen.drawPageArrows(g, true, true);
	}

	/**
	 * Labels of the item popup, built by openItemMenu; executeAction compares them with the same
	 * literal strings, so both must be kept identical.
	 */
	String[] actionLines = null;
	/**
	 * Item the popup acts on; both the description and the unequip and discard steps read it.
	 */
	Equipment selectedItem = null;
	/**
	 * Shared by the skill list and equipment rows, and set to 0 on every page change; paintUpgrade
	 * reads it as the chosen skill's index.
	 */
	int cursor = 0;
	/**
	 * Highlighted row in the item popup, set to 0 each time an item is selected.
	 */
	int actionCursor = 0;
	/**
	 * Static, so the wrapped text and scroll position are shared by every instance and outlive a
	 * single screen.
	 */
	static String[] pageLines = null;
	static int scrollOffset = 0;

	/**
	 * Draws the item popup centered above a 40-pixel description panel fixed to the bottom of the
	 * screen.
	 */
	void paintActionMenu(Graphics g) {
		int fh = GameCanvas.font.getHeight();

		// Popup width comes from the first label's width plus 20 pixels each side, so longer
		// labels further down are not measured.
		int menuWidth = GameCanvas.font.stringWidth(actionLines[0]) + 20
				* 2;
		int menuHeight = fh * actionLines.length + 10;
		int xp = (BattleScreen.canvas.getWidth() - menuWidth) >> 1;
		int yp = (BattleScreen.canvas.getHeight() - 40 - menuHeight) >> 1;
		host.drawOptionMenu(g, actionLines, xp,
				yp, menuWidth, menuHeight, actionCursor);

		// 画物品说明
		BattleScreen.drawPanel(g, 0, BattleScreen.canvas.getHeight() - 40,
				BattleScreen.canvas.getWidth(), 40, 100, 0, 100, 255, 100, 100,
				2, 2, true);

		// The item's description is wrapped on first paint after reset or selection cleared
		// pageLines, and selectedItem must be set by then.
		if (pageLines == null) {

			pageLines = MathUtil.wrapText(
					Equipment.getDescription(selectedItem,
							selectedItem.typeId, host),
					BattleScreen.canvas.getWidth() - 10, BattleScreen.canvas);
			scrollOffset = 0;
		}

		if (scrollOffset > 0) {
			MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.sideArrowImage,
					5 + ((BattleScreen.frameCounter / 4) % 2) * 2, BattleScreen.canvas
							.getHeight()
							- 40
							+ ((40 - BattleScreen.sideArrowImage.getHeight()) >> 1), 8,
					14, 0);
		}

		if (scrollOffset < pageLines.length - 1) {
			MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.sideArrowImage,
					BattleScreen.canvas.getWidth()
							- 3 - ((BattleScreen.frameCounter / 4) % 2)
							* 2, BattleScreen.canvas.getHeight()
							- 40
							+ ((40 - BattleScreen.sideArrowImage.getHeight()) >> 1), 8,
					14, 1);
		}

		// The 40-pixel panel holds (40-3)/fh lines; a 16-pixel font gives 2 lines and 5 spare
		// pixels, 2 of them above the text.
		int currentMaxItem = (40 - 3) / fh;
		int fontMarginY = 40 - 3 - currentMaxItem * fh;
		int yp2 = BattleScreen.canvas.getHeight() - 40;
		int xp2 = 5;
		for (int i2 = 0; i2 < currentMaxItem; i2++) {
			if (scrollOffset + i2 < pageLines.length) {
				MathUtil.drawTextLine(BattleScreen.canvas, g,
						pageLines[scrollOffset + i2], xp2 + 5, yp2
								+ 3 + i2 * (fh) + (fontMarginY / 2), 0);
			}
		}
	}

	/**
	 * Draws an icon chosen by key, then the value 25 pixels to its right, and returns the width
	 * used; keys not listed use icon frame 0.
	 */
	static int paintIconValue(Graphics g, int x, int y, int value, int key) {
		int xp = 0;
		int offX = 25;
		int imgIndex = 0;

		switch (key) {
		case 1:
			imgIndex = 2;
			break;
		case 2:
			imgIndex = 4;
			break;
		case 5:
			imgIndex = 3;
			break;
		case 6:
			imgIndex = 5;
			break;
		case 4:
			imgIndex = 1;
			break;
		case 7:
			imgIndex = 6;
			break;
		case 10:
			imgIndex = 0;
			break;
		default:
			break;
		}

		MathUtil.drawFrame(BattleScreen.canvas, g, BattleScreen.iconImage,
				x, y, 23, 12, imgIndex);

		xp += offX;
		xp += BattleScreen.drawNumber(g, value, x + xp,
				y + 2);

		return xp;
	}

	/**
	 * Status page keys: up, down, left and right cycle pages 0 to 2 with wraparound, and both soft
	 * keys and fire close the screen.
	 */
	void handleStatusKey(int key) {
		switch (key) {
		case KeyCodes.RIGHT_SOFT_KEY:
			host.closeCharacter();
			break;
		case KeyCodes.LEFT_KEY:
		case KeyCodes.UP_KEY:
		case KeyCodes.KEY_NUM2:
		case KeyCodes.KEY_NUM4:
			// Stepping down from page 0 wraps to 2, and every page change resets cursor so no
			// stale index carries over.
			state--;
			if (state < 0) {
				state = 2;
			}
			cursor = 0;
			break;
		case KeyCodes.RIGHT_KEY:
		case KeyCodes.DOWN_KEY:
		case KeyCodes.KEY_NUM6:
		case KeyCodes.KEY_NUM8:
			state++;
			if (state >= 3) {
				state = 0;
			}
			cursor = 0;
			break;
		// Fire on the status page has nothing to select, so it closes the screen the same way the
		// right soft key does.
		case KeyCodes.LEFT_SOFT_KEY:
		case KeyCodes.FIRE_KEY:
		case KeyCodes.KEY_NUM5:
			host.closeCharacter();
			break;
		default:
			break;
		}
	}

	/**
	 * Skill page keys: left and right change page, up and down move the cursor with wraparound,
	 * and fire opens the upgrade view.
	 */
	void handleSkillKey(int key) {
		// Counted on every key press, so the wraparound bound follows the hero's current skill
		// count.
		int skillCount = host.countSkills(hero);
		switch (key) {
		case KeyCodes.LEFT_KEY:
		case KeyCodes.KEY_NUM4:
			state--;
			if (state < 0) {
				state = 2;
			}
			cursor = 0;
			break;
		case KeyCodes.RIGHT_KEY:
		case KeyCodes.KEY_NUM6:
			state++;
			if (state >= 3) {
				state = 0;
			}
			cursor = 0;
			break;
		case KeyCodes.LEFT_SOFT_KEY:
		case KeyCodes.FIRE_KEY:
		case KeyCodes.KEY_NUM5:
			// With no skills, fire closes the screen; otherwise it opens the upgrade view and
			// nulls pageLines so that view wraps the new description.
			if (skillCount <= 0) {
				host.closeCharacter();
			} else {
				state = 8;
				pageLines = null;
			}
			break;
		case KeyCodes.RIGHT_SOFT_KEY:
			host.closeCharacter();
			break;
		// Up and down do nothing when there are no skills, which keeps cursor from wrapping to -1.
		case KeyCodes.UP_KEY:
		case KeyCodes.KEY_NUM2:
			if (skillCount == 0)
				return;
			cursor--;
			if (cursor < 0) {
				cursor = skillCount - 1;
			}

			break;
		case KeyCodes.DOWN_KEY:
		case KeyCodes.KEY_NUM8:
			if (skillCount == 0)
				return;
			cursor++;
			if (cursor >= skillCount) {
				cursor = 0;
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Equipment page keys: left and right change page, up and down move among the weapon row and
	 * slot rows, and fire opens the popup for the chosen row.
	 */
	void handleEquipKey(int key) {

		switch (key) {
		case KeyCodes.LEFT_KEY:
		case KeyCodes.KEY_NUM4:
			state--;
			if (state < 0) {
				state = 2;
			}
			cursor = 0;
			break;
		case KeyCodes.RIGHT_KEY:
		case KeyCodes.KEY_NUM6:
			state++;
			if (state >= 3) {
				state = 0;
			}
			cursor = 0;
			break;
		case KeyCodes.LEFT_SOFT_KEY:
		case KeyCodes.FIRE_KEY:
		case KeyCodes.KEY_NUM5:
			selectItem();
			break;
		case KeyCodes.RIGHT_SOFT_KEY:
			host.closeCharacter();
			break;
		case KeyCodes.UP_KEY:
		case KeyCodes.KEY_NUM2:
			cursor--;
			if (cursor < 0) {
				// The range is slotCategories.length + 1 rows because row 0 is the weapon; with 3
				// slots the cursor cycles 0 to 3.
				cursor = hero.slotCategories.length;
			}
			break;
		case KeyCodes.DOWN_KEY:
		case KeyCodes.KEY_NUM8:
			cursor++;
			if (cursor >= hero.slotCategories.length + 1) {
				cursor = 0;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Dispatches key presses by state, mirroring paintState.
	 */
	void handleKey(int key) {
		switch (state) {
		case 0:
			handleStatusKey(key);
			break;
		case 1:// 技能界面
			handleSkillKey(key);
			break;
		case 2:
			handleEquipKey(key);
			break;
		case 8:
			handleUpgradeKey(key);
			break;
		case 9:
			// 菜单
			handleActionKey(key);
			break;
		default:
			break;
		}
	}

	/**
	 * Leaves the popup and returns to the equipment page; cursor is kept, so the same row stays
	 * highlighted.
	 */
	void reset() {
		actionLines = null;
		selectedItem = null;
		pageLines = null;
		state = 2;
	}

	/**
	 * Popup keys: up and down move the highlight with wraparound, left and right scroll the
	 * description with wraparound, fire runs the highlighted action and the right soft key closes
	 * the popup.
	 */
	void handleActionKey(int key) {
		switch (key) {
		case KeyCodes.UP_KEY:
		case KeyCodes.KEY_NUM2:
			actionCursor--;
			if (actionCursor < 0) {
				actionCursor = actionLines.length - 1;
			}
			break;
		case KeyCodes.DOWN_KEY:
		case KeyCodes.KEY_NUM8:
			actionCursor++;
			if (actionCursor >= actionLines.length) {
				actionCursor = 0;
			}
			break;
		case KeyCodes.LEFT_SOFT_KEY:
		case KeyCodes.FIRE_KEY:
		case KeyCodes.KEY_NUM5:
			executeAction();
			break;
		case KeyCodes.RIGHT_SOFT_KEY:
			reset();
			break;
		// Scrolling reads pageLines.length, which depends on the popup having been painted once so
		// the text is wrapped.
		case KeyCodes.LEFT_KEY:
		case KeyCodes.KEY_NUM4:
			scrollOffset--;

			if (scrollOffset < 0) {
				scrollOffset = pageLines.length - 1;
			}

			break;
		case KeyCodes.RIGHT_KEY:
		case KeyCodes.KEY_NUM6:
			scrollOffset++;

			if (scrollOffset >= pageLines.length) {
				scrollOffset = 0;
			}

			break;

		default:
			break;

		}
	}

	/**
	 * Any confirm or soft key returns to the skill list; left and right scroll the description one
	 * line, wrapping at either end.
	 */
	void handleUpgradeKey(int key) {
		switch (key) {
		case KeyCodes.RIGHT_SOFT_KEY:
		case KeyCodes.LEFT_SOFT_KEY:
		case KeyCodes.FIRE_KEY:
		case KeyCodes.KEY_NUM5:
			// pageLines is cleared so the next overlay wraps its own text instead of showing this
			// skill's description.
			state = 1;
			pageLines = null;
			break;

		case KeyCodes.LEFT_KEY:
		case KeyCodes.KEY_NUM4:
			scrollOffset--;

			if (scrollOffset < 0) {
				scrollOffset = pageLines.length - 1;
			}

			break;
		case KeyCodes.RIGHT_KEY:
		case KeyCodes.KEY_NUM6:
			scrollOffset++;

			if (scrollOffset >= pageLines.length) {
				scrollOffset = 0;
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Builds the popup options for an item and switches to state 9.
	 */
	void openItemMenu(Equipment it) {
		selectedItem = it;
		// 先看这件装备的类别

		int type;
		Vector va = new Vector();

		// Every item offers unequip and back; discard is added only when the item's category
		// allows it, so the list has two or three entries.
		va.addElement("卸下装备");

		type = Equipment.getCategory(it.typeId, host);
		if (Equipment.canDiscard(
				type, host)) {
			va.addElement("丢弃装备");
		}

		va.addElement("返回");
		// The vector is copied into an exactly sized array, which keeps the labels in insertion
		// order so actionCursor indexes them directly.
		actionLines = new String[va.size()];
		va.copyInto(actionLines);
		va.removeAllElements();
		va = null;

		// pageLines is not touched here, so the popup only rewraps the description if it was
		// cleared beforehand, as reset does.
		state = 9;

	}

	/**
	 * Opens the popup for the item under the cursor; empty rows do nothing.
	 */
	void selectItem() {
		Equipment it = null;
		actionCursor = 0;

		// 0 为武器，其余对应装备栏
		switch (cursor) {
		// Cursor 0 is the weapon and any other value n reads equipmentArray[n - 1], whereas the
		// equipment page shows slot rows through indexOfSlot.
		case 0:
			it = hero.weapon;
			break;
		default:
			it = hero.equipmentArray[cursor - 1];
			break;
		}
		if (it != null) {
			openItemMenu(it);
		}

		it = null;

	}

	/**
	 * Runs the highlighted popup action by comparing its label text.
	 */
	void executeAction() {
		String action = actionLines[actionCursor];
		String s;
		int type;
		if (action.equals("返回")) {
			reset();
		} else if (action.equals("卸下装备")) {
			// Two steps: while questionConfirmed is false the call only shows a question with the
			// item name; the change happens on a later call made once the flag is true.
			if (!BattleScreen.questionConfirmed) {
				BattleScreen.startMessage(String
						.valueOf(String.valueOf((new StringBuffer("是否确定卸下 ").append(
								Equipment.getName(selectedItem,
										selectedItem.typeId, host))
								.append(" ?")))));
			} else {
				// The flag is cleared first, so the next action must ask again.
				BattleScreen.questionConfirmed = false;

				type = Equipment
						.getCategory(selectedItem.typeId, host);

				int equipIndex;
				// Weapons are cleared from the weapon field; other items are cleared from the slot
				// that indexOfSlot gives for their category.
				if (Equipment.isWeapon(selectedItem.typeId, host)) {
					hero.weapon = null;
				} else {
					equipIndex = hero.indexOfSlot(type);

					hero.equipmentArray[equipIndex] = null;
				}

				s = "已经卸下放回行囊";

				// Stats are recomputed after the slot is cleared, so derived values no longer
				// include the removed item.
				hero.recalcStats();
				// The item goes into the host's vector for its category; this has to happen before
				// reset, which nulls selectedItem.
				host.getLayer(
						Equipment
								.getCategory(selectedItem.typeId, host))
						.addElement(selectedItem); // 东西移到看到的行囊里

				// The popup closes before the result dialog is queued, so the dialog shows over
				// the equipment page.
				reset();

				BattleScreen.queueDialog(s, null);

				s = null;
			}

		} else if (action.equals("丢弃装备")) {

			// Discard uses the same two-step confirmation as unequip.
			if (!BattleScreen.questionConfirmed) {
				BattleScreen.startMessage(String
						.valueOf(String.valueOf((new StringBuffer("是否确定丢弃 ").append(
								Equipment.getName(selectedItem,
										selectedItem.typeId, host))
								.append(" ?")))));
			} else {
				BattleScreen.questionConfirmed = false;

				type = Equipment
						.getCategory(selectedItem.typeId, host);

				int equipIndex;

				if (Equipment.isWeapon(selectedItem.typeId, host)) {
					hero.weapon = null;
				} else {
					equipIndex = hero.indexOfSlot(type);

					hero.equipmentArray[equipIndex] = null;
				}

				// Unlike unequip, the discarded item is not added to any vector, so once reset
				// runs nothing here holds it.
				hero.recalcStats();

				s = "已经丢弃";

				reset();

				BattleScreen.queueDialog(s, null);

				s = null;
			}

		}
	}

}
