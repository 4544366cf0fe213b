/*
 * Backs a RecyclerView grid of media thumbnails, each with a checkbox, a selection mask and a
 * video badge, and tracks which items are selected. mediaList holds the shown items and
 * selectedList the chosen ones; selection changes through toggleItem, selectItem and deselectItem
 * (called with a row view) or through the checkbox click area, and each path reports to
 * SelectionListener. Rows find their parts through view tags: the root view carries its
 * ViewHolder, and the click area carries the checkbox, the mask and the bound item. Video items
 * without a separate thumbnail have one looked up on an IO thread, then loaded on the main thread
 * only if the view still shows that item. addItems, setMediaList and clear do not notify the
 * adapter, so callers must refresh it themselves, while removeItem and removeItems notify each
 * removal.
 */
package com.garreza.plus.gallery.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.garreza.plus.gallery.GalleryConstants;
import com.garreza.plus.gallery.R;
import com.garreza.plus.gallery.cache.GalleryInit;
import com.garreza.plus.gallery.cache.MediaItems.MediaItem;
import com.garreza.plus.gallery.cache.MediaManager;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.imageload.ImageLoaderProvider;
import com.lm.components.imageload.fresco.FrescoImageView;
import com.lm.components.utils.ParseUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 网格缩略图预览列表
 */
public class ThumbPreviewAdapter extends RecyclerView.Adapter {
    static final String TAG = "ThumbPreviewAdapter";
    public static final int DEFAULT_MAX_SELECT_COUNT = 9;
    int previewMode;
    /**
     * Upper bound on selectedList size, checked by selectItem and the click-area listener before
     * adding.
     */
    int maxSelectCount=DEFAULT_MAX_SELECT_COUNT;
    List<MediaItem> mediaList;
    List<MediaItem> selectedList;
    Context mContext;
    SelectionListener selectionListener;
    boolean selectMode;
    RecyclerView recyclerView;
    private ItemEventListener itemEventListener;
    private boolean singleChoice=false;
    /**
     * Together with currentSelectedView, remembers the single selected row in single-choice mode;
     * -1 means none.
     */
    private int currentPosition=-1;
    private View currentSelectedView;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleViewHolder((ViewHolder) holder);
    }

    public interface ItemEventListener{
        void onItemClick(int position, View rootView);
        void onItemLongClick(int position, View rootView);
    }
    /**
     * The RecyclerView is kept so setSelectMode can restyle the rows currently on screen.
     */
    public ThumbPreviewAdapter(Context context, RecyclerView recyclerView, SelectionListener listener){
        mediaList =new LinkedList<>();
        selectedList =new LinkedList<>();
        mContext=context;
        selectionListener=listener;
        this.recyclerView=recyclerView;
    }
    /**
     * 设置单选模式：
     * <p>选择一张图片会自动清空之前的选择
     * */
    public void setSingleChoice(boolean single){
        this.singleChoice=single;
    }
    public void setItemEventListener(ItemEventListener listener){
        this.itemEventListener=listener;
    }
    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public void setPreviewMode(int previewMode) {
        this.previewMode = previewMode;
    }

    public void addItems(ArrayList<MediaItem> list){

        // Adding the list to itself is refused because addAll of the same list would duplicate
        // every entry.
        if (list==mediaList||list==null)return;
        mediaList.addAll(list);
    }

    /**
     * 填充数据
     */
    public void setMediaList(List<MediaItem> list){
        // Passing the adapter's own list is ignored, since clearing it first would leave nothing
        // to copy back.
        if (list==mediaList)return;
        mediaList.clear();
        if (list!=null)
            mediaList.addAll(list);
    }
    public void clear(){
        mediaList.clear();
    }

    /**
     * 获取已选择的图片列表的路径
     */
    public ArrayList<String> getSelectedPaths(){
        ArrayList<String> array=new ArrayList<>();
        for (MediaItem item:selectedList) {
            array.add(item.getPath());
        }
        return array;
    }

    /**
     * 获取已选择的得图片对象列表
     */
    public List<MediaItem> getSelectedItems(){
        return selectedList;
    }

    /**
     * 切换选中状态
     */
    public void toggleItem(int pos,View v){
        // In single-choice mode, selecting a new item first deselects the remembered one and then
        // records the new position and view, so at most one item stays selected; deselecting the
        // remembered item resets the record to -1.
        if(pos<0||pos>=mediaList.size())return;
        MediaItem item=mediaList.get(pos);
        if(item==null||selectedList==null)return;
        if (selectedList.contains(item)){
            deselectItem(pos,v);
            if(singleChoice){
                currentSelectedView=null;
                currentPosition=-1;
            }
        }else {
            if(currentPosition>=0&& currentSelectedView!=null&&singleChoice)
                deselectItem(currentPosition, currentSelectedView);
            if(singleChoice){
                currentPosition=pos;
                currentSelectedView=v;
                Logger2.debugFormat(TAG, "set current selection position = %d", currentPosition);
            }
            selectItem(pos,v);
        }
    }

    /**
     * 选中某一个图片
     */
    public void selectItem(int pos,View v){
        // Select mode is switched on before the range check, so even an invalid position enters
        // it, and entering it clears any earlier selection.
        setSelectMode(true);
        if(pos<0||pos>=mediaList.size())return;
        if (selectedList==null)
            selectedList=new ArrayList<>();
        // At the limit nothing is added. Example: with maxSelectCount 9 and 9 items selected,
        // selecting a tenth calls onSelectLimitReached(9, pos) and leaves its checkbox alone.
        if (selectedList.size()>=maxSelectCount){
            if(selectionListener!=null)
                selectionListener.onSelectLimitReached(getSelectedCount(),pos);
        }else if(!selectedList.contains(mediaList.get(pos))){
            selectedList.add(mediaList.get(pos));
            if (selectionListener!=null){
                selectionListener.onSelectionChanged(getSelectedCount(),pos,SelectionListener.STATE_SELECTED);
                // onAllSelected follows onSelectionChanged here, once every shown item is in
                // selectedList.
                if(getSelectedCount()==mediaList.size())
                    selectionListener.onAllSelected();
            }
            // The row is restyled only when the view's tag holds its ViewHolder, as set in
            // bindViewHolder.
            if (v!=null&&v.getTag() instanceof ViewHolder){
                ViewHolder h= (ViewHolder) v.getTag();
                if (h!=null) {
                    h.checkBox.setVisibility(View.VISIBLE);
                    h.checkClickArea.setVisibility(View.VISIBLE);
                    h.maskView.setVisibility(View.VISIBLE);
                    h.checkBox.setChecked(true);
                }
            }

        }
    }

    /**
     * 取消某一项选中
     */
    public void deselectItem(int pos,View v){
        if (pos < 0 || pos >= mediaList.size()) return;
        if (selectedList != null) {
            // The removal runs inside the log call's arguments, before the size argument is read,
            // so the logged size is the count after removal; dropping this line would also drop
            // the removal.
            Logger2.debugFormat(TAG, "unselectMediaItem remove item size = %d,result=" + selectedList.remove(mediaList.get(pos)), selectedList.size());
        }
        // onSelectionChanged is sent even when the item was not selected before.
        if(selectionListener !=null)
            selectionListener.onSelectionChanged(getSelectedCount(),pos,SelectionListener.STATE_UNSELECTED);
        if (v!=null&&v.getTag() instanceof ViewHolder){
            ViewHolder h= (ViewHolder) v.getTag();
            if (h!=null) {
                h.checkBox.setVisibility(View.VISIBLE);
                h.checkClickArea.setVisibility(View.VISIBLE);
                h.maskView.setVisibility(View.GONE);
                h.checkBox.setChecked(false);
            }
        }

    };

    /**
     * 获取当前数据列表
     */
    public List<MediaItem> getMediaList(){
        return mediaList;
    }

    /**
     * 获取当前已选择的个数
     */
    public int getSelectedCount(){
        // selectedList is created in the constructor, so callers get 0 rather than a null failure
        // when nothing is selected.
        return selectedList.size();
    }
    /**
     * pos in the callbacks is an index into mediaList; state is STATE_SELECTED or
     * STATE_UNSELECTED.
     */
    public interface SelectionListener{
        final int STATE_SELECTED=0;
        final int STATE_UNSELECTED=1;
        void onSelectionChanged(int selectedCount,int pos,int state);
        void onAllSelected();
        void onSelectionCleared();
        void onSelectLimitReached(int selectedCount,int pos);

    }

    public interface ViewProvider {
        View getView();
    }

    /**
     * Handles taps on the checkbox click area, reading the item, checkbox and mask from the tags
     * set in bindViewHolder.
     */
    View.OnClickListener checkClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MediaItem item= (MediaItem) v.getTag(R.id.media_cbx_clickarea);
            if(item==null){
                return;
            }
            int pos;
            int state;
            boolean reachLimit=false;
            // The position is looked up at tap time, so it follows shifts caused by earlier
            // removals.
            pos=mediaList.indexOf(item);
            Logger2.info(TAG, "click Image path:" + item.getPath());
            if(selectedList.contains(item)) {
                state = SelectionListener.STATE_UNSELECTED;
                selectedList.remove(item);
            }else{
                state=SelectionListener.STATE_SELECTED;
                if(selectedList.size()<maxSelectCount) {
                    selectedList.add(item);
                }else{
                    // limit reached: the item stays unchecked
                    state=SelectionListener.STATE_UNSELECTED;
                    reachLimit=true;
                }
            }
            // onAllSelected fires before onSelectionChanged here, which is the reverse of
            // selectItem. Example: max 9 with 9 selected, tapping an unselected item calls
            // onSelectLimitReached(9, pos) and leaves it unchecked.
            if(selectionListener !=null) {
                if(!reachLimit) {
                    if(getSelectedCount()==mediaList.size())
                        selectionListener.onAllSelected();
                    selectionListener.onSelectionChanged(getSelectedCount(), pos, state);
                }else{
                    selectionListener.onSelectLimitReached(getSelectedCount(),pos);
                }
            }
            if(SelectionListener.STATE_UNSELECTED==state){
                ((CheckBox)v.getTag(R.id.media_cbx)).setChecked(false);
                ((View)v.getTag(R.id.media_mask)).setVisibility(View.GONE);
            }else{
                ((CheckBox)v.getTag(R.id.media_cbx)).setChecked(true);
                ((View)v.getTag(R.id.media_mask)).setVisibility(View.VISIBLE);
            }
        }
    };
    LinkedList<ViewProvider> viewProviders=new LinkedList<>();
    /**
     * Holds the row's views; the layout's root must contain every id looked up below or the casts
     * fail.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public MediaItem item;
        public FoursquareRelativeLayout rootLayout;
        public FrescoImageView thumbView;
        public ImageView videoMask;
        public CheckBox checkBox;
        public View checkClickArea;
        public ImageView maskView;
        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            rootLayout= (FoursquareRelativeLayout) itemView.findViewById(R.id.root_view);
            thumbView= (FrescoImageView) itemView.findViewById(R.id.media_thumb);
            videoMask= (ImageView) itemView.findViewById(R.id.video_mask);
            checkBox= (CheckBox) itemView.findViewById(R.id.media_cbx);
            checkClickArea=itemView.findViewById(R.id.media_cbx_clickarea);
            maskView= (ImageView) itemView.findViewById(R.id.media_mask);
        }
    }
    public ViewHolder inflateViewHolder(ViewGroup parent,int viewType){
        View v;
        v= LayoutInflater.from(mContext).inflate(R.layout.media_folder_preview_item,parent,false);
        return new ViewHolder(v);
    }

    /**
     * Binds one row: stores a copy of the item, wires the listeners, loads the thumbnail and
     * restores checkbox and mask from selectedList.
     */
    public void bindViewHolder(ViewHolder h, int pos){
        if (pos>=mediaList.size()||pos<0) return;
        MediaItem item=mediaList.get(pos);
        h.item=item.copyItem();
        // In single-choice mode no checkbox listener is set here, so selection goes through
        // toggleItem from the caller.
        if (!singleChoice)
            h.checkClickArea.setOnClickListener(checkClickListener);
        h.checkClickArea.setTag(R.id.media_cbx,h.checkBox);
        h.checkClickArea.setTag(R.id.media_mask,h.maskView);
        h.rootView.setTag(h);
        h.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemEventListener!=null){
                    // The position is found at click time with indexOf on the stored copy, not
                    // taken from the bind-time pos.
                    itemEventListener.onItemLongClick(mediaList.indexOf(h.item),h.rootView);

                }
                return true;
            }
        });

        h.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemEventListener!=null){
                    itemEventListener.onItemClick(mediaList.indexOf(h.item),h.rootView);
                }
            }
        });

        // The badge shows only for type exactly 2, while needVideoThumb below tests the 2 bit, so
        // other types with that bit set can trigger a lookup without a badge.
        h.videoMask.setVisibility(item.getType()==2?View.VISIBLE:View.GONE);
        String thumbPath=item.getImagePath();
        String imgPath = item.getOriginalPath();
        // A lookup is needed when there is no separate thumbnail path, meaning either path is
        // empty or both are equal. Example: a type-2 item whose image path equals its original
        // path.
        boolean needVideoThumb = ((2 & item.getType()) != 0 && isSamePath(imgPath, thumbPath));
        // Tagging the view with its item lets loadThumb's callback tell whether the view was
        // rebound before the lookup finished.
        h.thumbView.setTag(R.id.media_thumb, item);
        //视频项如果不存在thumbnail，则查询得到尝试生成
        if (needVideoThumb
                && !item.thumbLoaded) {
            loadThumb(item, h.thumbView);
        } else if (ParseUtils.isEmpty(thumbPath) && ParseUtils.isEmpty(imgPath)) {
            ImageLoaderProvider.instance.getImageLoader().loadResIntoView(h.thumbView, R.drawable.pic_thumb_bg);
        } else {
            // The thumbnail path is preferred, with the original path as fallback, loaded at
            // THUMB_SIZE on both sides.
            String markPath = ParseUtils.isEmpty(thumbPath) ? imgPath : thumbPath;
            ImageLoaderProvider.instance.getImageLoader().loadUriIntoViewSized(h.thumbView, markPath, null, GalleryConstants.THUMB_SIZE, GalleryConstants.THUMB_SIZE);
        }
        //设置选取状态
        if(!selectMode){
            h.checkBox.setVisibility(View.GONE);
            h.checkClickArea.setVisibility(View.GONE);
        }else{
            h.checkBox.setVisibility(View.VISIBLE);
            h.checkClickArea.setVisibility(View.VISIBLE);
        }
        // The original item, not the copy, is tagged here, so the click-area listener's contains
        // and remove calls match selectedList entries.
        h.checkClickArea.setTag(R.id.media_cbx_clickarea,item);
        if (selectedList.contains(item)){
            h.checkBox.setChecked(true);
            h.maskView.setVisibility(View.VISIBLE);
        }else{
            h.checkBox.setChecked(false);
            h.maskView.setVisibility(View.GONE);
        }

    }

    boolean isSamePath(String path,String thumbPath){
        // Returns true when either path is empty or both are equal; any of these means no separate
        // thumbnail exists.
        return ParseUtils.isEmpty(thumbPath)||ParseUtils.isEmpty(path)||thumbPath.equals(path);
    }

    /**
     * Resolves a video thumbnail off the main thread and loads it into imageView if that view
     * still shows the item.
     */
    void loadThumb(final MediaItem item,final FrescoImageView imageView){
        if (item==null){
            Logger2.errorFormat(TAG,"item is null");
            return;
        }
        Observable.just(item.mediaId).subscribeOn(Schedulers.io())
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long id) throws Exception {
                        String thumbPath;
                        // Files with the mark flag get their thumbnail path from the file; others
                        // are queried by media id.
                        if(MediaManager.hasMarkFlag(MediaManager.getMediaFlags(item.getOriginalPath()))){
                            thumbPath=MediaManager.getVideoThumbPathByFile(item.getOriginalPath());
                        }else {
                            thumbPath = MediaManager.queryVideoThumbPath(GalleryInit.getContext(), id);
                        }
                        // A path is returned only if the file exists, so an empty string means
                        // nothing was found.
                        return new File(thumbPath).exists() ? thumbPath : "";
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String thumbPath) throws Exception {
                        if(!ParseUtils.isEmpty(thumbPath)){
                            item.thumbPath=thumbPath;
                        }
                        // thumbLoaded is set even when nothing was found, so the lookup is not
                        // repeated for this item.
                        item.thumbLoaded=true;
                        // A recycled view now tagged with another item is left alone so the wrong
                        // thumbnail is not shown.
                        if (imageView.getTag(R.id.media_thumb) != item) return;
                        ImageLoaderProvider.instance.getImageLoader().loadUriIntoView(imageView,
                                ParseUtils.isEmpty(thumbPath)?item.getPath():thumbPath);
                    }
                });
    }


    @Override
    public int getItemCount() {
        return mediaList!=null?mediaList.size():0;
    }

    /**
     * 设置是否处于选择模式,启用此模式后，所有选择项变为待选状态
     */
    public void setSelectMode(boolean selectMode){

        boolean preState=this.selectMode;
        this.selectMode=selectMode;
        // Work happens only on a real change: the selection is cleared without any listener call,
        // and visible rows are restyled here because rows off screen pick up the new mode when
        // next bound.
        if(preState!=this.selectMode){
            if(selectedList!=null){
                selectedList.clear();
            }
            // Only children the layout manager holds now are walked; each is reached through the
            // ViewHolder in its root view's tag.
            for (int i=0;i<recyclerView.getLayoutManager().getChildCount();i++){
                View child=recyclerView.getLayoutManager().getChildAt(i);
                if(child!=null&&child.getTag() instanceof ViewHolder){
                    ViewHolder holder= (ViewHolder) child.getTag();
                    if(holder!=null){
                        holder.checkBox.setVisibility(selectMode?View.VISIBLE:View.INVISIBLE);
                        holder.checkClickArea.setVisibility(selectMode?View.VISIBLE:View.INVISIBLE);
                        holder.maskView.setVisibility(View.INVISIBLE);
                        holder.checkBox.setChecked(false);
                    }
                }
            }

        }

    }

    /**
     * 全选
     */
    public void selectAll(){
        // Every shown item is selected regardless of maxSelectCount, and select mode is not
        // changed.
        if (selectedList==null){
            selectedList=new ArrayList<>();
        }
        selectedList.clear();
        selectedList.addAll(mediaList);
        if(selectionListener!=null)
            selectionListener.onAllSelected();
        // A full rebind lets every row, visible or not, show the checked state.
        notifyDataSetChanged();
    }
    public void clearSelection(){
        if (selectedList!=null) {
            // onSelectionCleared and a full rebind follow even when nothing was selected.
            selectedList.clear();

        }
        if(selectionListener !=null)
            selectionListener.onSelectionCleared();
        notifyDataSetChanged();
    }

    /**
     * 删除一张照片
     */
    public void removeItem(MediaItem item){
        // The index is read before removal so notifyItemRemoved gets the row's old position.
        int pos=mediaList.indexOf(item);
        if (pos>=0)
            mediaList.remove(pos);
        // The item leaves the selection even when it was not in mediaList, and no selection
        // callback is sent.
        if (selectedList!=null)
            selectedList.remove(item);
        if (pos>=0)
            notifyItemRemoved(pos);
    }

    /**
     * 移除一组照片
     */
    public void removeItems(List<MediaItem> list){

        long nanoTime=System.nanoTime();
        for (MediaItem item:list){
            // Each index is read after earlier removals, so every notifyItemRemoved matches the
            // list as it stands at that moment. No selection callback is sent for items dropped
            // from selectedList.
            int pos = mediaList.indexOf(item);
            if (pos >= 0) {
                mediaList.remove(pos);
                notifyItemRemoved(pos);
            }
        }

        // Both timings are logged in milliseconds.
        Logger2.info(TAG, "for during:" + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - nanoTime));
        if(selectedList!=null) {
            long start = System.nanoTime();
            selectedList.removeAll(list);
            long end=System.nanoTime();
            Logger2.info(TAG, "during:" + TimeUnit.NANOSECONDS.toMillis(end - start));
        }

    }
    public void recycleViewHolder(ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing the animation stops a recycled row from carrying a running animation into its
        // next bind.
        if ((holder).itemView!=null) {
            (holder).itemView.clearAnimation();
        }
    }
}
