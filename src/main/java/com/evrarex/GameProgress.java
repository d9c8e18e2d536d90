/*
 * Runs one level: the constructor or setLevel builds the parts from the TileMap's arrays, update()
 * advances them only in state 0, and paint() draws them in a fixed order. Each frame the parts may
 * register boxes through addTrigger, and collide() then tests the player against those boxes, the
 * floor tile under its feet and a ladder tile above them. The resulting state goes to
 * GameController every frame. The parts are static, so a new GameProgress replaces the last
 * level's parts, and setLevel needs one to have been built first.
 */
package com.evrarex;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.GameScreen;
import unnamed.LockStorage;

/**
 * 游戏场景: 创建并连接关卡的各部分, 负责角色与地板,梯子,树,敌人,雪花和冰的碰撞.
 */
public final class GameProgress implements GameScreen {

	public static TileMap tileMap;
	public static Player player;
	public static IceManager iceManager;
	public static DustPool dustPool;

	private static PlayerMotion camera;
	private static EnemyGroup enemies;
	private static TreeManager trees;
	private static NormalTileManager floor;
	private static LadderBoard ladders;
	private static FlowerPool flowers;
	private static ParticleSystem snow;
	private static HeadSprite head;
	private static GameController controller;
	/**
	 * Created once when the class loads, unlike the other parts, and shared by getUnlockedCount
	 * and the win check.
	 */
	private static LockStorage lockStorage = new LockStorage();

	/**
	 * 正在玩的关卡.
	 */
	private static int level;

	/**
	 * 每帧交给GameController的状态.
	 */
	private static int state;

	/**
	 * 本帧登记的碰撞框: {类型, 上, 下, 左, 右, 序号}.
	 */
	private static Vector triggers = new Vector();

	public GameProgress() {
		level = 1;
		tileMap = new TileMap(level);
		dustPool = new DustPool();
		iceManager = new IceManager();
		player = new Player(0, 0);
		camera = new PlayerMotion(0, 0);
		enemies = new EnemyGroup(tileMap.getMarkerXs().length, tileMap.getMarkerXs(), tileMap.getMarkerYs(), tileMap.getMarkerKinds());
		trees = new TreeManager(tileMap.getTreeXs().length, tileMap.getTreeXs(), tileMap.getTreeYs());
		floor = new NormalTileManager(tileMap.getFloorCount(), TileMap.getFloorXs(), TileMap.getFloorYs());
		ladders = new LadderBoard(TileMap.getLadderXs().length, TileMap.getLadderXs(), TileMap.getLadderYs());
		flowers = new FlowerPool(tileMap.getFlakeXs().length, tileMap.getFlakeXs(), tileMap.getFlakeYs());
		snow = new ParticleSystem();
		head = new HeadSprite();
		placePlayer();
		state = 4;
		controller = new GameController();
	}

	public static int getLevel() {
		return level;
	}

	/**
	 * 载入第level关并开始; 从选关界面进入时先问是否开启音乐.
	 */
	public static void setLevel(int level) {
		GameProgress.level = level;
		tileMap.reset(level);
		enemies.reset(tileMap.getMarkerXs().length, tileMap.getMarkerXs(), tileMap.getMarkerYs(), tileMap.getMarkerKinds());
		trees.reset(tileMap.getTreeXs().length, tileMap.getTreeXs(), tileMap.getTreeYs());
		floor.reset(tileMap.getFloorCount(), TileMap.getFloorXs(), TileMap.getFloorYs());
		ladders.reload(TileMap.getLadderXs().length, TileMap.getLadderXs(), TileMap.getLadderYs());
		flowers.reset(tileMap.getFlakeXs().length, tileMap.getFlakeXs(), tileMap.getFlakeYs());
		iceManager.reset();
		snow.reset();
		player.reset();
		placePlayer();
		// Only a load that directly follows construction, while the state is still 4, goes to 7
		// and waits for a soft key in update(); any later load starts in 0 and plays at once.
		state = state == 4 ? 7 : 0;
	}

	/**
	 * 继续游戏.
	 */
	public static void resume() {
		state = 0;
	}

	/**
	 * 已解锁的关卡数.
	 */
	public static int getUnlockedCount() {
		return lockStorage.loadLock();
	}

	/**
	 * 登记本帧的碰撞框: 1敌人 2雪花 3树 6冰, box为{上, 下, 左, 右, 序号}.
	 */
	public static void addTrigger(int kind, int[] box) {
		// The box is copied into a new six-int array with the kind in front, so the caller may
		// reuse its own array; entries last only until play() clears the list.
		triggers.addElement(new int[] { kind, box[0], box[1], box[2], box[3], box[4] });
	}

	// 角色放到地图的起点, 摄象机跟过去
	private static void placePlayer() {
		int x = tileMap.getStartXs()[0];
		int y = tileMap.getStartYs()[0];
		player.setPosition(x, y);
		// The camera's corner goes a third of the screen left of the start and half a screen above
		// it: on a 320x240 screen, start 100,200 gives 100-106=-6 and 200-120=80.
		camera.reset(x - GameCanvas.screenWidth / 3, y - GameCanvas.screenHeight / 2);
	}

	public final void update() {
		// 0x18000 holds both bits that play() reads as pause (0x8000) and menu (0x10000), so
		// either one ends the wait; in any state but 0, play() is skipped and nothing moves.
		if (state == 7 && (GameCanvas.keysPressed & 0x18000) != 0) {
			state = 0;
		} else if (state == 0) {
			play();
		}
		controller.update(state);
	}

	private static void play() {
		camera.setDirection(player.getFacing());
		camera.update(player.getPosX(), player.getPosY());
		int x = camera.getX();
		int y = camera.getY();
		tileMap.setViewport(x, y);
		player.setZones(tileMap.getTileBounds(player.getHitBox(), 0));
		player.update(x, y);

		// Cleared before the parts update, so collide() sees only boxes added between here and its
		// call.
		triggers.removeAllElements();
		enemies.update(x, y);
		trees.updateCamera(x, y);
		floor.setCamera(x, y);
		ladders.updateTiles(x, y);
		flowers.update(x, y);
		iceManager.update(x, y);
		dustPool.update(x, y);
		snow.update(x, y);
		head.update();
		collide();

		if (player.isDead()) {
			state = 1;
		} else if (floor.isAllActive() && ladders.isSolved() && trees.isAllActive()) {
			lockStorage.saveLock(level + 1);
			state = 5;
		} else if ((GameCanvas.keysPressed & 0x8000) != 0) {
			state = 2;
		} else if ((GameCanvas.keysPressed & 0x10000) != 0) {
			state = 3;
		}
	}

	// 角色与本帧的碰撞框, 脚下的地板和身边的梯子
	private static void collide() {
		int[] hit = player.getHitBox();
		int velY = player.getVelY();
		for (int i = 0; i < triggers.size(); i++) {
			int[] box = (int[]) triggers.elementAt(i);
			// hit is read as {top, bottom, left, right}, the order of a trigger's box after its
			// kind; a gap on any one side skips the box, and touching edges still count as
			// overlap.
			if (hit[3] < box[3] || hit[2] > box[4] || hit[1] < box[1] || hit[0] > box[2]) {
				continue;
			}
			switch (box[0]) {
			case 1:
				// 从上面踩到敌人: 能冻住的冻住并弹起, 带角的扣命; 从侧面碰到在走的敌人扣命
				if (velY > 0 && hit[1] - velY <= box[1]) {
					if (enemies.getEnemy(box[5]).canFreeze()) {
						enemies.freeze(box[5]);
						player.jump();
					} else {
						player.takeHit();
					}
				} else if (enemies.getEnemy(box[5]).canMove()) {
					player.takeHit();
				}
				break;
			case 2:
				flowers.hide(box[5]);
				break;
			case 3:
				trees.activateTree(box[5]);
				break;
			case 6:
				// 落到冰上(上一帧脚还在冰面以上)
				if (velY >= 0 && hit[1] - velY <= box[1]) {
					player.land(box[1]);
				}
				break;
			}
		}
		int middle = (hit[2] + hit[3]) / 2;
		if (player.isOnGround()) {
			int[] tile = tileMap.getFloorAt(middle, hit[1]);
			if (tile[0] == 1) {
				floor.activateTileAt(tile[1], tile[2]);
			}
		}
		int[] ladder = tileMap.getLadderAt(middle, hit[1] - 21);
		if (ladder[0] == 1) {
			ladders.activateTile(ladder[1], ladder[2]);
		}
	}

	public final void paint(Graphics g) {
		tileMap.drawMap(g);
		floor.draw(g);
		ladders.renderTiles(g);
		trees.draw(g);
		flowers.render(g);
		iceManager.draw(g);
		enemies.paint(g);
		player.render(g);
		dustPool.render(g);
		g.setColor(0xffffff);
		snow.render(g);
		head.render(g);
		controller.render(g);
	}

	/**
	 * 离开游戏场景时释放关卡资源.
	 */
	public final void release() {
		enemies.release();
		trees.release();
		ladders.release();
		flowers.dispose();
	}
}
