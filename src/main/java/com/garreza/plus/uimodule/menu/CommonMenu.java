/*
 * Builds a pop-up menu view that inflates its own layout, starts GONE and lists MenuItem rows in a
 * RecyclerView. Callers add items, call show(), and get the clicked item's id back through
 * OnMenuClick. Show and hide run short animations on the content layout. The view becomes GONE
 * only when the hide animation ends, and OnMenuHideListener is then told whether an item click
 * caused it. The adapter reads the shared items list directly, so list changes appear only after
 * notifyDataSetChanged.
 */
package com.garreza.plus.uimodule.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.plus.uimodule.R;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 各类从下向上弹出菜单栏
 */

public class CommonMenu extends FrameLayout{
	private static final String TAG = "CommonMenu";

	Context mContext;
	View emptyView;
	TextView cancelButton;
	RecyclerView recyclerView;
	LinearLayoutManager layoutManager;
	MenuAdapter adapter;
	/**
	 * Default row color for addItem, loaded once in the constructor from the black text selector.
	 */
	ColorStateList textColor;

	RelativeLayout contentLayout;
	OnMenuHideListener hideLsn;
	Animation showAnim;
	Animation hideAnim;
	OnMenuClick menuClick;

	/**
	 * Backing list read by MenuAdapter by position; position 0 is drawn as the bottom row because
	 * the layout manager is reversed.
	 */
	List<MenuItem> items;

	public void setCommonMenuLsn(OnMenuClick lsn) {
		this.menuClick = lsn;
	}

	public void setMenuHideLsn(OnMenuHideListener lsn) {
		this.hideLsn = lsn;
	}

	/**
	 * 添加使用默认文字颜色的菜单项
     */
	public void addItem(String item , int menuId) {
		addItemWithColor(item , textColor , menuId);
	}

	public void addItemWithColor(String itemStr , ColorStateList color , int menuId) {
		MenuItem item = new MenuItem(itemStr , color , menuId);
		// No adapter refresh is made here, unlike addWarnItem and removeItem, so rows added after
		// layout appear only when something calls notifyDataSetChanged.
		items.add(item);
	}

	public void addWarnItem(String item , int menuId) {
		// A warn item is skipped when any existing item already has this id, so repeated calls add
		// it once; addItem has no such check.
		for (MenuItem menuItem : items) {
			if (menuItem.id == menuId) {
				return ;
			}
		}
		ColorStateList color = ContextCompat.getColorStateList(mContext , R.color.warn_text_color_selector);
		MenuItem menuItem = new MenuItem(item , color , menuId);
		items.add(menuItem);
		adapter.notifyDataSetChanged();
	}

	public void removeItem(int menuId) {
		// Removes only the first item with this id; the break right after remove stops the
		// for-each loop from stepping over a modified list, which would throw
		// ConcurrentModificationException.
		for (MenuItem menuItem : items) {
			if (menuItem.id == menuId) {
				items.remove(menuItem);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * 设置取消按钮文字
     */
	public void setCancelText(String text) {
		cancelButton.setText(text);
	}

	public CommonMenu(@NonNull Context context) {
		this(context , null);
	}

	public CommonMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs , 0);
	}

	/**
	 * All child lookups use ids from layout_common_menu, so that layout must contain these four
	 * views; the menu stays GONE until show() is called.
	 */
	public CommonMenu(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.layout_common_menu , this);
		emptyView = findViewById(R.id.view_common_menu_empty);
		contentLayout = (RelativeLayout) findViewById(R.id.rl_common_menu_content);
		cancelButton = (TextView) findViewById(R.id.tv_common_menu_cancel);
		recyclerView = (RecyclerView) findViewById(R.id.rv_common_menu);
		// reverseLayout is true, so rows stack from the bottom: the first item added is the lowest
		// row and later items go upward.
		layoutManager = new LinearLayoutManager(mContext , LinearLayoutManager.VERTICAL , true);
		adapter = new MenuAdapter();
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(layoutManager);
		textColor = ContextCompat.getColorStateList(mContext , R.color.text_black_selector);
		emptyView.setOnTouchListener(emptyTouchListener);
		cancelButton.setOnClickListener(cancelListener);

		showAnim = AnimationUtils.loadAnimation(mContext , R.anim.anim_bottom_show);
		// Both animations are forced to 100 ms, whatever duration the anim resources declare.
		showAnim.setDuration(100);
		hideAnim = AnimationUtils.loadAnimation(mContext , R.anim.anim_bottom_hide);
		hideAnim.setDuration(100);
		items = new ArrayList<>();
		setVisibility(GONE);
		setCancelText(mContext.getString(R.string.str_cancel));
	}

	public void show() {
		// Clearing first stops any hide animation still running on the content before the show
		// animation starts.
		contentLayout.clearAnimation();
		contentLayout.startAnimation(showAnim);
		this.setVisibility(VISIBLE);
	}

	/**
	 * Hide the menu with animation
	 */
	public void hide() {
		animateHide(false);
	}

	/**
	 * The listener is replaced on every call and captures this call's flag, which onMenuHidden
	 * receives once the animation finishes.
	 */
	public void animateHide(final boolean isCallBackMenu) {
		contentLayout.clearAnimation();
		hideAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(GONE);
				notifyMenuHidden(isCallBackMenu);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		contentLayout.startAnimation(hideAnim);
	}

	void notifyMenuHidden(boolean menuClick) {
		// Does nothing when no hide listener is set.
		if (hideLsn != null) {
			hideLsn.onMenuHidden(menuClick);
		}
	}

	OnClickListener cancelListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			hide();
		}
	};

	OnTouchListener emptyTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN on the empty area hides the menu and is consumed; other actions
			// return false.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				hide();
				return true;
			}
			return false;
		}
	};

	class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = View.inflate(mContext , R.layout.common_menu_item , null);
			// The layout params are set here because inflating with a null parent leaves the view
			// without them.
			RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);
			return new MenuViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			MenuViewHolder holder1 = (MenuViewHolder) holder;
			// Position maps straight to the items index, so the list and getItemCount must stay in
			// step.
			MenuItem item = items.get(position);
			if (item == null) {
				Logger2.error(TAG , "menu item is null");
				return;
			}
			holder1.titleView.setText(item.content);
			holder1.titleView.setTextColor(item.textColor);
			// A new listener is made on each bind with the item's id, so a recycled row reports
			// the id of the item it now shows.
			holder1.titleView.setOnClickListener(new ItemClickListener(item.id));
		}

		@Override
		public int getItemCount() {
			// items is assigned after the adapter is attached in the constructor, and the null
			// check covers that window.
			return items == null ? 0 : items.size();
		}

		class MenuViewHolder extends RecyclerView.ViewHolder {
			TextView titleView;

			public MenuViewHolder(View itemView) {
				super(itemView);
				titleView = (TextView) itemView.findViewById(R.id.tv_common_menu_item);
			}
		}

		class ItemClickListener implements OnClickListener {
			int id;
			public ItemClickListener(int id) {
				this.id = id;
			}

			@Override
			public void onClick(View v) {
				// Hiding starts before the click callback, but GONE and onMenuHidden(true) come
				// only when the animation ends, so onItemClick runs first.
				animateHide(true);
				if (menuClick != null) {
					menuClick.onItemClick(id);
				}
			}
		}
	}

	class MenuItem {
		public MenuItem(String content , int id) {
			// Falls back to the menu's default text color.
			this(content , CommonMenu.this.textColor , id);
		}

		public MenuItem(String content , ColorStateList textColor , int id) {
			this.content = content;
			this.textColor = textColor;
			this.id = id;
		}

		String content;
		ColorStateList textColor;
		int id;//标识（如第几个button） 
	}

	/**
	 * 菜单项点击回调
	 */
	public interface OnMenuClick {
		/**
		 * 某个菜单项被点击
		 * @param item 菜单项id
		 */
		void onItemClick(int item);
	}

	/**
	 * 菜单隐藏回调
	 */
	public interface OnMenuHideListener {
		void onMenuHidden(boolean isClickItem);
	}
}
