/*
 * Slides its content sideways to reveal a menu on the left or a friend-activity panel on the
 * right, through button taps, the back key and drag gestures. A scrollX of 0 is the main page,
 * -menuWidth is MENU and +menuWidth is DYNAMIC, and state records which of these was last chosen.
 * All animations go through the shared scroller, which computeScroll advances frame by frame.
 * onInterceptTouchEvent decides on ACTION_DOWN whether the gesture may be taken (gestureActive),
 * and onTouchEvent reads that flag, drags the content and snaps it on release. setMenuViews and
 * setMenuWidth must be called before the panels are opened, and bindPage needs the header views
 * inside the first child.
 */
package cn.weldabex.ui.main;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.Toast;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.ui.home.view.FriendDynamicLinearLayout;
import cn.weldabex.ui.home.view.MenuLinearLayout;

import com.iflytek.ihou.app.App;
import com.iflytek.util.Util;
import com.iflytek.ihoupkclient.R;

public class ContainerLayout extends LinearLayout {
	Activity activity;
	private boolean gestureActive = false;
	MainPageType state = MainPageType.MAIN;
	private Context context;
	/**
	 * Static, so setTouchEnabled on any instance changes dragging for every instance.
	 */
	private static boolean touchEnabled = true;
	private MenuLinearLayout menuLayout;
	private FriendDynamicLinearLayout dynamicLayout;
	
	/**
	 * Stays -1 until setMenuWidth is called; every scroll distance below uses it directly.
	 */
	private int menuWidth = -1;
	private int lastX = -1, lastY = -1;
	/**
	 * Time of the last back press in MENU; a second press within 2000 ms exits.
	 */
	private long lastBackTime = -1;
	private int homeOffset = 0;
	private int profileOffset = 0;
	private int barHeight = 0;
	private int titleHeight = 0;
	private String pageName = "";
	/**
	 * Field initializers run after the LinearLayout constructor, so getContext() already returns
	 * the context here.
	 */
	private Scroller scroller = new Scroller(getContext());
	
	/**
	 * Static and shared; bindPage clears it, so on the "me" page it stays null and the avatar
	 * calls do nothing.
	 */
	public static ImageView avatarView;

	public ContainerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public void setMenuViews(MenuLinearLayout menuLayout,
			FriendDynamicLinearLayout dynamicLayout) {
		this.menuLayout = menuLayout;
		this.dynamicLayout = dynamicLayout;
	}

	public void setMenuWidth(int width) {
		this.menuWidth = width;
	}

	public void setAvatarVisibility(int visibility) {
		if (avatarView != null) {
			avatarView.setVisibility(visibility);
		}
	}

	/**
	 * MENU needs two presses within 2 s to quit, DYNAMIC closes the friend panel, and MAIN opens
	 * the menu.
	 */
	public void handleBackPressed(Context context) {
		if (state == MainPageType.MENU) {
			if (System.currentTimeMillis() - lastBackTime > 2000) {
				Toast.makeText(context,
						getResources().getString(R.string.msg_quit),
						Toast.LENGTH_SHORT).show();
				lastBackTime = System.currentTimeMillis();
			} else {
				// 第二次按下时退出，已登录则先保存数据
				if (!TextUtils.isEmpty(App.getLoginUserHashId())
						&& Util.isOpenSaveData()) {
					App.setTotalData(App.getLoginUserHashId());
				}
				// The context passed in must be a MainActivityGroup, or the cast after the kill
				// fails.
				android.os.Process.killProcess(android.os.Process.myPid());
				((MainActivityGroup) context).finish();
			}
		} else if (state == MainPageType.DYNAMIC) {
			closeDynamic();
		} else {
			openMenu();
		}
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
		
		if (avatarView != null && TextUtils.isEmpty(App.getLoginUserHashId())) {
			avatarView.setVisibility(View.GONE);
		}
	}
	
	public void bindPage(String pageName) {
		avatarView = null;
		this.pageName = pageName;
		getChildAt(0).findViewById(R.id.layoutComponentToggleLayout)
				.setOnClickListener(new ContainerToggleListener(this));
		
		getChildAt(0).findViewById(R.id.ivComponentAction)
				.setOnClickListener(new SearchSongListener(this));

		if (!this.pageName.equals("me")) {
			avatarView = (ImageView)getChildAt(0).findViewById(R.id.ivHeadIcon);
			getChildAt(0).findViewById(R.id.layoutHeader).setOnClickListener(
									new UserEntryListener(this));
		}
	}

	/**
	 * The page bound last decides which offset is stored; the "me" page's touch band uses
	 * profileOffset and the others use homeOffset.
	 */
	public void setTopOffset(int offset) {
		if (pageName.equals("me")) {
			this.profileOffset = offset;
		} else {
			this.homeOffset = offset;
		}
	}

	public void setBarHeight(int height) {
		this.barHeight = height;
	}

	public void setTitleHeight(int height) {
		this.titleHeight = height;
		Logger.d("ContainerLayout", "setStatusHeight mTitleHeight=="
				+ titleHeight);
	}

	/**
	 * Runs on each redraw while an animation is active; y is held at 0 because only horizontal
	 * sliding is used.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			invalidate();
		}
	}

	/**
	 * 打开菜单
	 */
	public void openMenu() {
		// Starts from 0, so the content is assumed at rest on the main page; with menuWidth 300 it
		// ends at scrollX -300 after 240 ms.
		scroller.startScroll(0, 0, -menuWidth, 0, 240);
		invalidate();
		state = MainPageType.MENU;
	}

	/**
	 * 关闭菜单
	 */
	public void closeMenu() {
		// Always starts at -menuWidth, whatever the current scrollX.
		scroller.startScroll(-menuWidth, 0, menuWidth, 0, 240);
		invalidate();
		state = MainPageType.MAIN;
	}

	/**
	 * 打开朋友动态
	 */
	public void openDynamic() {
		// The menu is hidden before sliding, so only the friend panel shows on the right side.
		dynamicLayout.setVisibility(View.VISIBLE);
		menuLayout.setVisibility(View.GONE);
		scroller.startScroll(0, 0, menuWidth, 0, 240);
		invalidate();
		state = MainPageType.DYNAMIC;
	}

	/**
	 * 关闭朋友动态
	 */
	public void closeDynamic() {
		scroller.startScroll(menuWidth, 0, -menuWidth, 0, 240);
		invalidate();
		// The panel is hidden at once, while the slide back is still animating.
		dynamicLayout.setVisibility(View.GONE);
		menuLayout.setVisibility(View.VISIBLE);
		state = MainPageType.MAIN;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int x = (int) ev.getRawX();
		int y = (int) ev.getRawY();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Logger.d("ContainerLayout", "onInterceptTouchEvent ACTION_DOWN"
					+ " y==" + y);
			gestureActive = false;

			/** 先判断活动是否可以手势处理 */
			if (state == MainPageType.MAIN) {
				gestureActive = true;
			} else if (state == MainPageType.MENU) {
				if (x > menuWidth) {
					gestureActive = true;
				}
			} else {
				if (x < getWidth() - menuWidth) {
					gestureActive = true;
				}
			}

			lastX = x;
			lastY = y;

			// A touch on the exposed content is taken at once, so that lifting the finger closes
			// the open panel in onTouchEvent.
			if ((state == MainPageType.MENU || state == MainPageType.DYNAMIC)
					&& gestureActive) {
				Logger.d("ContainerLayout", "Close left or right");
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			Logger.d("ContainerLayout", "onInterceptTouchEvent ACTION_MOVE");
			if ((state == MainPageType.MENU || state == MainPageType.DYNAMIC)
					&& gestureActive) {
				Logger.d("ContainerLayout", "Touch left or right1");
				return true;
			}

			// Moves within 10 px are ignored. With profileOffset 0, barHeight 50 and titleHeight
			// 100, y up to 150 is taken, y from 151 to 335 is left to the children, and lower
			// touches fall through.
			if (pageName.equals("me")) {
				int dx = x - lastX;
				int dy = y - lastY;
				if (Math.abs(dx) <= 10 && Math.abs(dy) <= 10) {
					return false;
				}
				if (y <= profileOffset + barHeight + titleHeight) {
					 Logger.d("ContainerLayout", "Do userprofile");
					return true;
				} else if (y > profileOffset + barHeight + titleHeight
						&& y < profileOffset + barHeight + titleHeight + 186) {
					return false;
				}
			}

			// 在主活动界面时
			if (touchEnabled && gestureActive) {
				if (state == MainPageType.MENU
						|| state == MainPageType.DYNAMIC) {
					Logger.d("ContainerLayout", "Touch left or right2");
					return true;
				} else {
					// On the home page the header band above homeOffset + barHeight + titleHeight
					// stays with the children.
					if (pageName.equals("home")) {
						if (y <= homeOffset + barHeight + titleHeight) {
							return false;
						}
					}
					int dx = x - lastX;
					int dy = y - lastY;
					// Only a mostly horizontal move of at least 10 px is considered, and in MAIN
					// only a rightward one over 10 px is taken.
					if (Math.abs(dx) > Math.abs(dy)) {
						if (Math.abs(dx) >= 10 || Math.abs(dy) >= 10) {

							if (state == MainPageType.MAIN && dx > 10) {
								Logger.d("ContainerLayout", "Touch main to move right");
								return true;
							} else if (state == MainPageType.MENU && dx < -10) {
								Logger.d("ContainerLayout",
										"Touch main to move left");
								return true;
							}
							// Otherwise the baseline moves on, so the next move is measured from
							// this point.
							lastX = x;
							lastY = y;
						} else {
							return false;
						}
					} else {
						return false;
					}
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			Logger.d("ContainerLayout", "onInterceptTouchEvent ACTION_CANCEL");
			break;
		case MotionEvent.ACTION_UP:
			Logger.d("ContainerLayout", "onInterceptTouchEvent ACTION_UP");
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getRawX();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Logger.d("ContainerLayout", "onTouchEvent ACTION_DOWN");
			// Returning false refuses the gesture, so this view gets none of its later events.
			if (gestureActive) {
				lastX = x;
			} else {
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			Logger.d("ContainerLayout", "onTouchEvent ACTION_MOVE");
			if (state != MainPageType.DYNAMIC) { // 朋友动态模式下不理会移动事件
				int scrollX = getScrollX();
				int move = x - lastX;
				Logger.d("ContainerLayout", "onTouchEvent ACTION_MOVE move==" + move);
				// Clamps the drag so scrollX stays within [-menuWidth, 0]. With scrollX -250,
				// menuWidth 300 and move 80, move becomes 50 and scrollX ends at -300.
				if (scrollX - move < -menuWidth) {
					move = scrollX + menuWidth;
				}

				if (scrollX - move > 0) {
					move = scrollX;
				}

				scrollBy(-move, 0);
				lastX = x;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			Logger.d("ContainerLayout", "onTouchEvent ACTION_UP");
			int scrollX = getScrollX();
			int width = getWidth() / 2;
			// In MENU, a scrollX within 10 px of -menuWidth means the content was barely dragged,
			// so a tap closes the menu.
			if (state == MainPageType.MENU && scrollX + menuWidth >= 0
					&& scrollX + menuWidth < 10) {
				closeMenu();
			} else {
				if (state == MainPageType.DYNAMIC) {
					closeDynamic();
					((MainActivityGroup)context).updateFriendView();
				} else {
					// Snaps open past half the width: with width 1080 and menuWidth 800, scrollX
					// -600 animates by 200 to -800, while scrollX -400 animates back to 0.
					if (-scrollX > width) {
						scroller.startScroll(scrollX, 0, -menuWidth - scrollX, 0, 240);
						invalidate();
						state = MainPageType.MENU;
					} else {
						scroller.startScroll(scrollX, 0, -scrollX, 0, 240);
						invalidate();
						state = MainPageType.MAIN;
					}
				}
			}
			break;
		}
		// Events reaching this point are all consumed.
		return true; // 返回真则表示处理手势
	}

	public void setTouchEnabled(boolean touchEnabled) {
		ContainerLayout.touchEnabled = touchEnabled;
	}
}
