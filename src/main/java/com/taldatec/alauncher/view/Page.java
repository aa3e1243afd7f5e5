package com.taldatec.alauncher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.taldatec.alauncher.model.FolderInfo;
import com.taldatec.alauncher.model.LauncherItem;
import com.ixvivio.mobolauncherplus.R;
import com.cylaza.ilauncher.LayoutDimens;

import java.util.ArrayList;

/**
 * One page of the home screen: a grid of slots (rows x columns) holding ShortcutItems, drawn
 * by the page itself. Slot i is row i / columns, column i % columns; an item's
 * launcherItem.page/position always tell where it is. While an item is dragged one slot may be
 * kept free (the vacant slot) where it will land.
 */
public class Page extends View {
	/**
	 * Time in ms for items to glide to new cells.
	 */
	private static final int LAYOUT_DURATION = 200;

	WorkspaceCallback workSpace;
	int rows = 5;
	int columns = 4;
	int pageIndex;
	/**
	 * The length is always rows * columns; setGridSize replaces the array.
	 */
	ShortcutItem[] slots = new ShortcutItem[rows * columns];
	/**
	 * -1 means no vacant slot; otherwise this is an empty slot kept free for the dragged item.
	 */
	int vacantPos = -1;

	boolean shaking;
	boolean active;

	// Layout animation: items move from their bounds to their cells
	private boolean animating;
	private long animStart;
	private final ArrayList<Rect> animFrom = new ArrayList<Rect>();
	private final ArrayList<ShortcutItem> animItems = new ArrayList<ShortcutItem>();

	// Tap tracking
	private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	private ShortcutItem downItem;
	private float downX;
	private float downY;

	public Page(Context context) {
		super(context);
	}

	public Page(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGridSize(int rows, int columns) {
		ShortcutItem[] old = slots;
		this.rows = rows;
		this.columns = columns;
		slots = new ShortcutItem[rows * columns];
		// Items keep their index, so their stored position still holds. Shrinking drops those past
		// the new length; for example, 5x4 to 3x3 keeps slots 0 to 8.
		System.arraycopy(old, 0, slots, 0, Math.min(old.length, slots.length));
		layoutItems(false);
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) {
				// Keeps the stored page of every item equal to this page's index.
				slots[i].launcherItem.page = pageIndex;
			}
		}
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setWorkspace(WorkspaceCallback workSpace) {
		this.workSpace = workSpace;
		for (ShortcutItem item : slots) {
			if (item != null) {
				item.setWorkspace(workSpace);
			}
		}
	}

	/** Nothing on a page waits for its items: each shows once added. */
	public void setLoaded(boolean loaded) {
	}

	// ---- adding items ----

	/**
	 * Makes the item class that the entry's type asks for.
	 */
	ShortcutItem createItem(LauncherItem launcherItem) {
		Context ctx = getContext();
		// Folders are checked first, so a folder never gets an item class from its itemType.
		if (launcherItem instanceof FolderInfo) {
			return new ShortcutItem(ctx, launcherItem);
		}
		int type = launcherItem.itemType;
		if (type == LauncherItem.TYPE_BOOST) {
			return new BoostItem(ctx, launcherItem);
		} else if (type == LauncherItem.TYPE_WIDGET) {
			return new CalendarItem(ctx, launcherItem);
		} else if (type == LauncherItem.TYPE_SHORTCUT) {
			return new ClockItem(ctx, launcherItem);
		} else if (type == LauncherItem.TYPE_SETTINGS
				|| LauncherItem.SETTINGS_KEY.equals(launcherItem.packageName)) {
			return new SettingsShortcut(ctx, launcherItem);
		} else if (type == LauncherItem.TYPE_WALLPAPER
				|| LauncherItem.WALLPAPER_KEY.equals(launcherItem.packageName)) {
			return new WallpaperItem(ctx, launcherItem);
		}
		return new ShortcutItem(ctx, launcherItem);
	}

	/**
	 * Puts the entry at its stored position if that slot is free, else in the first free slot.
	 * Returns null when the page is full.
	 */
	public ShortcutItem addLauncherItem(LauncherItem launcherItem) {
		int pos = launcherItem.position;
		// A stored position that is out of range or taken falls back to the first free slot, and
		// setSlot then rewrites the position.
		if (pos < 0 || pos >= slots.length || slots[pos] != null) {
			pos = firstFreeSlot();
		}
		if (pos < 0) {
			return null;
		}
		ShortcutItem item = createItem(launcherItem);
		setSlot(pos, item);
		layoutItems(false);
		return item;
	}

	public ShortcutItem addFolder(FolderInfo folderInfo) {
		return addLauncherItem(folderInfo);
	}

	int firstFreeSlot() {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				return i;
			}
		}
		return -1;
	}

	private void setSlot(int pos, ShortcutItem item) {
		slots[pos] = item;
		// Filling the vacant slot ends the vacancy.
		if (item != null && pos == vacantPos) {
			vacantPos = -1;
		}
		if (item != null) {
			// Every placement rewrites page and position, which keeps the class rule that they
			// tell where the item is.
			item.launcherItem.page = pageIndex;
			item.launcherItem.position = pos;
			item.setWorkspace(workSpace);
			item.setHostView(this);
		}
	}

	/**
	 * Inserts the item at position; the items from there on move one slot on, up to the first
	 * free slot. Returns the item pushed off the page's end when there was none.
	 */
	public ShortcutItem insertItem(ShortcutItem item, int position) {
		if (position < 0 || position >= slots.length) {
			// Out of range, the item itself comes back as not placed.
			return item;
		}
		// Landing on the vacant slot needs no shifting.
		if (vacantPos == position) {
			vacantPos = -1;
			setSlot(position, item);
			return null;
		}
		ShortcutItem overflow = shiftForward(position);
		setSlot(position, item);
		return overflow;
	}

	/**
	 * Frees the slot at position by moving the items from it one slot on up to the first free
	 * slot; returns the last item if it falls off the page.
	 */
	private ShortcutItem shiftForward(int position) {
		int end = position;
		// end becomes the first free slot at or after position, or slots.length if there is none.
		while (end < slots.length && slots[end] != null) {
			end++;
		}
		if (end == vacantPos) {
			vacantPos = -1;
		}
		ShortcutItem overflow = null;
		// No free slot follows, so the last item falls off and is unhosted. For example, 20 full
		// slots and position 5: items 5 to 18 move to 6 to 19, and the old item 19 is returned.
		if (end == slots.length) {
			end = slots.length - 1;
			overflow = slots[end];
			if (overflow != null) {
				overflow.setHostView(null);
			}
		}
		for (int k = end; k > position; k--) {
			setSlot(k, slots[k - 1]);
		}
		slots[position] = null;
		return overflow;
	}

	/**
	 * Removes the item; the items after it move one slot back.
	 */
	public void removeItem(ShortcutItem item) {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == item) {
				// The vacancy is cleared during the shift, because setSlot would otherwise end it.
				// It is then restored one lower if it lay after the removed slot; for example,
				// removing slot 2 moves vacancy 7 to 6.
				int vacant = vacantPos;
				vacantPos = -1;
				for (int k = i; k < slots.length - 1; k++) {
					setSlot(k, slots[k + 1]);
				}
				slots[slots.length - 1] = null;
				vacantPos = vacant > i ? vacant - 1 : vacant;
				postInvalidate();
				return;
			}
		}
	}

	public void removeAllItems() {
		for (int i = 0; i < slots.length; i++) {
			slots[i] = null;
		}
		vacantPos = -1;
		postInvalidate();
	}

	/**
	 * Removes the apps of a package; a folder loses its members of that package and gets a new
	 * icon.
	 */
	public void removeItemsByPackage(String packageName) {
		// This loops over a copy, so removeItem inside the loop does not disturb it.
		for (ShortcutItem item : getItemList()) {
			if (item.isFolder()) {
				FolderInfo folderInfo = item.getFolderInfo();
				boolean changed = false;
				// Walking backwards keeps remove(i) from skipping the next member; a null items
				// list skips the loop.
				for (int i = folderInfo.items == null ? -1 : folderInfo.items.size() - 1; i >= 0; i--) {
					LauncherItem member = folderInfo.items.get(i);
					if (packageName.equals(member.packageName)) {
						folderInfo.items.remove(i);
						changed = true;
					}
				}
				if (changed) {
					folderInfo.icon = folderInfo.buildIcon(getContext());
					item.setIcon(folderInfo.icon);
					// its stored icon is out of date: the next save writes the folder again
					folderInfo.originalPosition = -1;
					// Only a folder left with no members is removed; one member keeps it a folder.
					if (folderInfo.items.isEmpty()) {
						removeItem(item);
					}
				}
			} else if (packageName.equals(item.launcherItem.packageName)) {
				removeItem(item);
			}
		}
		layoutItems(false);
	}

	/**
	 * Puts an item pushed from the previous page in front; returns the item that then falls off
	 * this page, or null.
	 */
	public ShortcutItem pushItem(ShortcutItem item) {
		ShortcutItem overflow = insertItem(item, 0);
		layoutItems(false);
		return overflow;
	}

	/**
	 * Puts the dropped item in the vacant slot, or in the first free one.
	 */
	public ShortcutItem addDroppedItem(ShortcutItem item) {
		// On a full page the last slot is made free: its item is pushed off and returned to the
		// caller.
		int pos = vacantPos >= 0 ? vacantPos : firstFreeSlot();
		ShortcutItem overflow = null;
		vacantPos = -1;
		if (pos < 0) {
			pos = slots.length - 1;
			overflow = shiftForward(pos);
		}
		setSlot(pos, item);
		item.setHidden(false);
		item.setOverTarget(false);
		// Animated, so items moved during the drag glide into place.
		layoutItems(true);
		return overflow;
	}

	/**
	 * Gives back the item that a vacated slot pushed off this page: the vacant slot is given up
	 * and the item goes to the first free slot.
	 */
	public void addPendingItem(ShortcutItem item) {
		vacantPos = -1;
		int pos = firstFreeSlot();
		if (pos >= 0) {
			setSlot(pos, item);
		}
		layoutItems(true);
	}

	/**
	 * Puts the item into the given slot. The items from there on move one slot on when the page
	 * has room; on a full page the item takes the place of the one there.
	 */
	public void placeItem(ShortcutItem item, int index) {
		if (index < 0 || index >= slots.length) {
			return;
		}
		// On a full page the item takes the slot, and the item that was there is unhosted and not
		// returned.
		if (slots[index] == null || firstFreeSlot() < 0) {
			if (slots[index] != null) {
				slots[index].setHostView(null);
			}
			setSlot(index, item);
		} else {
			insertItem(item, index);
		}
		item.setHidden(false);
		layoutItems(false);
	}

	/**
	 * Shows or hides the item and sets it at once into its cell.
	 */
	public void placeItemAt(ShortcutItem item, boolean hidden) {
		item.setHidden(hidden);
		int pos = indexOf(item);
		if (pos >= 0) {
			Rect cell = cellRect(pos);
			item.getCell().set(cell);
			item.setBounds(cell);
		}
		postInvalidate();
	}

	public void setItemHidden(ShortcutItem item, boolean hidden) {
		item.setHidden(hidden);
		postInvalidate();
	}

	int indexOf(ShortcutItem item) {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == item) {
				return i;
			}
		}
		return -1;
	}

	// ---- dragging ----

	/**
	 * Takes the item off the page to be dragged; its slot stays vacant. The item's bounds are
	 * moved by the given offset into the drag layer's coordinates.
	 */
	public ShortcutItem createDragItem(ShortcutItem item, int offsetX, int offsetY) {
		int pos = indexOf(item);
		if (pos >= 0) {
			// The slot is cleared directly, so the item keeps its old page and position until it
			// is placed again.
			slots[pos] = null;
			vacantPos = pos;
		}
		Rect rect = new Rect(item.getBounds());
		rect.offset(offsetX, offsetY);
		// as wide as the icon: only an icon held at the screen's edge turns the page
		rect.inset((rect.width() - LayoutDimens.getAppIconWidth()) / 2, 0);
		item.setBounds(rect);
		item.setPressedState(false);
		postInvalidate();
		return item;
	}

	public int getVacantPos() {
		return vacantPos;
	}

	/** The vacant slot's rect, in page coordinates (null if no slot is vacant). */
	public Rect getVacantRect() {
		// cellRect builds a new Rect each time, so callers may offset it.
		return vacantPos < 0 ? null : cellRect(vacantPos);
	}

	/**
	 * Where a dropped item would go: the vacant slot, else the first free slot, else the last
	 * slot (whose item then moves on).
	 */
	public int getInsertablePosition() {
		if (vacantPos >= 0) {
			return vacantPos;
		}
		int free = firstFreeSlot();
		return free >= 0 ? free : slots.length - 1;
	}

	/**
	 * Makes position the vacant slot. The items between the old vacant slot and position close
	 * up; without one, the items from position move on and the one pushed off the page's end
	 * is returned.
	 */
	public ShortcutItem vacatePosition(int position) {
		if (position < 0 || position >= slots.length || position == vacantPos) {
			return null;
		}
		ShortcutItem overflow = null;
		// The items between the old and new vacant slots move one step toward the old one. For
		// example, vacancy 2 and position 5: items 3 to 5 move to 2 to 4, and slot 5 is freed.
		if (vacantPos >= 0) {
			if (position > vacantPos) {
				for (int k = vacantPos; k < position; k++) {
					setSlot(k, slots[k + 1]);
				}
			} else {
				for (int k = vacantPos; k > position; k--) {
					setSlot(k, slots[k - 1]);
				}
			}
			slots[position] = null;
		} else if (slots[position] != null) {
			overflow = shiftForward(position);
		}
		vacantPos = position;
		return overflow;
	}

	/**
	 * Gives up the vacant slot; the slot simply stays free.
	 */
	public void clearVacant(boolean animate) {
		if (vacantPos >= 0) {
			vacantPos = -1;
			layoutItems(animate);
		}
	}

	// ---- lookup ----

	public ArrayList<ShortcutItem> getItemList() {
		ArrayList<ShortcutItem> list = new ArrayList<ShortcutItem>();
		for (ShortcutItem item : slots) {
			if (item != null) {
				list.add(item);
			}
		}
		return list;
	}

	public int getItemCount() {
		int n = 0;
		for (ShortcutItem item : slots) {
			if (item != null) {
				n++;
			}
		}
		return n;
	}

	public ShortcutItem getItem(int position) {
		return position >= 0 && position < slots.length ? slots[position] : null;
	}

	/**
	 * The slot under the point (x - offsetX, y - offsetY), or -1 outside the page.
	 */
	public int getPositionAt(int x, int y, int offsetX, int offsetY) {
		int px = x - offsetX;
		int py = y - offsetY;
		int w = getWidth();
		int h = getHeight();
		if (w <= 0 || h <= 0 || px < 0 || py < 0 || px >= w || py >= h) {
			return -1;
		}
		// px < w keeps col below columns. For example, w 1080, 4 columns, px 700 gives col 2.
		int col = px * columns / w;
		int row = py * rows / h;
		return row * columns + col;
	}

	/** The visible item under the point, or null. */
	public ShortcutItem getItemAt(int x, int y, int offsetX, int offsetY) {
		int pos = getPositionAt(x, y, offsetX, offsetY);
		if (pos < 0 || slots[pos] == null || slots[pos].isHidden()) {
			return null;
		}
		return slots[pos];
	}

	/**
	 * The item whose icon (the middle half of its cell) the point is over: a drop there makes
	 * or fills a folder rather than moving the items.
	 */
	public ShortcutItem getOverlappedItem(int x, int y, int offsetX, int offsetY) {
		ShortcutItem item = getItemAt(x, y, offsetX, offsetY);
		if (item == null) {
			return null;
		}
		Rect cell = cellRect(indexOf(item));
		Rect inner = new Rect(cell);
		// The middle half in each direction. For example, a 270x300 cell is inset by 67 and 75.
		inner.inset(cell.width() / 4, cell.height() / 4);
		return inner.contains(x - offsetX, y - offsetY) ? item : null;
	}

	// ---- layout ----

	Rect cellRect(int pos) {
		// Before the first layout w and h are 0, so every cell is empty until onSizeChanged lays
		// the items out again.
		int w = getWidth();
		int h = getHeight();
		int row = pos / columns;
		int col = pos % columns;
		return new Rect(col * w / columns, row * h / rows, (col + 1) * w / columns, (row + 1) * h
				/ rows);
	}

	/**
	 * Gives every item the cell of its slot; animated, the items glide there.
	 */
	public void layoutItems(boolean animate) {
		animItems.clear();
		animFrom.clear();
		for (int i = 0; i < slots.length; i++) {
			ShortcutItem item = slots[i];
			if (item == null) {
				continue;
			}
			Rect cell = cellRect(i);
			item.getCell().set(cell);
			// Only items already shown elsewhere glide; new items, whose bounds are empty, jump
			// straight to their cell.
			if (animate && !item.getBounds().isEmpty() && !item.getBounds().equals(cell)) {
				animItems.add(item);
				animFrom.add(new Rect(item.getBounds()));
			} else {
				item.setBounds(cell);
			}
		}
		animating = !animItems.isEmpty();
		animStart = SystemClock.uptimeMillis();
		postInvalidate();
	}

	/** True while the items glide to their cells; past the duration they are set there. */
	public boolean isAnimating() {
		// Polling finishes a layout that is past its duration even if no frame was drawn.
		if (animating && SystemClock.uptimeMillis() - animStart >= LAYOUT_DURATION) {
			stepAnimation();
		}
		return animating;
	}

	public void setAnimating(boolean animate) {
		layoutItems(animate);
	}

	private void stepAnimation() {
		float t = (SystemClock.uptimeMillis() - animStart) / (float) LAYOUT_DURATION;
		if (t >= 1f) {
			t = 1f;
			animating = false;
		}
		// Ease-out: t 0.5 gives e 0.75.
		float e = 1f - (1f - t) * (1f - t);
		for (int i = 0; i < animItems.size(); i++) {
			ShortcutItem item = animItems.get(i);
			Rect from = animFrom.get(i);
			Rect to = item.getCell();
			int dx = (int) ((to.left - from.left) * e);
			int dy = (int) ((to.top - from.top) * e);
			// The size is the target cell's; only the position is interpolated.
			item.setBounds(new Rect(from.left + dx, from.top + dy, from.left + dx + to.width(),
					from.top + dy + to.height()));
		}
		if (animating) {
			postInvalidateOnAnimation();
		} else {
			animItems.clear();
			animFrom.clear();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutItems(false);
	}

	// ---- shaking and refresh ----

	public void setShakingMode(boolean shaking) {
		this.shaking = shaking;
		this.active = shaking;
		if (!shaking) {
			for (ShortcutItem item : slots) {
				if (item != null) {
					// Cached frames are dropped so the next shaking starts from the first frame.
					item.frameIndex = -1;
					item.frameCache = null;
				}
			}
		}
		postInvalidate();
	}

	public void setActive(boolean active) {
		this.active = active;
		postInvalidate();
	}

	/** One step of the shaking loop. */
	public void update() {
		if (shaking && active) {
			for (ShortcutItem item : slots) {
				if (item != null) {
					item.nextFrame();
				}
			}
		}
		invalidate();
	}

	/** New label size and colour after a settings change. */
	public void refreshItems() {
		for (ShortcutItem item : slots) {
			if (item != null) {
				item.refresh();
			}
		}
		postInvalidate();
	}

	// ---- folder animation ----

	public int getOpenAnimation(int position) {
		// Column 3 and beyond use the c3 animation; a negative position counts as column 0.
		switch (Math.max(position, 0) % columns) {
		case 0:
			return R.anim.page_open_c0;
		case 1:
			return R.anim.page_open_c1;
		case 2:
			return R.anim.page_open_c2;
		default:
			return R.anim.page_open_c3;
		}
	}

	public int getCloseAnimation(int position) {
		switch (Math.max(position, 0) % columns) {
		case 0:
			return R.anim.page_close_c0;
		case 1:
			return R.anim.page_close_c1;
		case 2:
			return R.anim.page_close_c2;
		default:
			return R.anim.page_close_c3;
		}
	}

	// ---- drawing and taps ----

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (animating) {
			stepAnimation();
		}
		boolean shakingNow = shaking && active;
		for (ShortcutItem item : slots) {
			if (item == null || item.isHidden() || item.getBounds().isEmpty()) {
				continue;
			}
			if (shakingNow) {
				item.drawShaking(canvas, item.getBounds());
			} else {
				item.drawWithText(canvas, item.getBounds(), true);
			}
		}
	}

	/**
	 * A tap (press and release on the same item without moving) goes to the item.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downItem = getItemAt(x, y, 0, 0);
			downX = ev.getX();
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moving past the touch slop means the press is no longer a tap.
			if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
				downItem = null;
			}
			return true;
		case MotionEvent.ACTION_UP:
			ShortcutItem item = downItem;
			downItem = null;
			if (item != null && item == getItemAt(x, y, 0, 0)
					&& (workSpace == null || !workSpace.isShaking())) {
				item.onClick(x, y);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			downItem = null;
			return true;
		default:
			return true;
		}
	}
}
