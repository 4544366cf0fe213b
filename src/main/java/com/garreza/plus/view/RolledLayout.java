/*
 * Shows a multi-digit score as a row of RolledDigitView children, one per digit, and reports when
 * the whole number has finished rolling. rollTo rebuilds the children, sets each one's start
 * digit, target digit and direction, and gives the end listener to the digit with the longest
 * roll. reset, called after rollTo, rewinds every child and starts its animation. Every digit
 * rolls linearly at the same per-step rate, so the longest roll ends last, and its end event is
 * forwarded as onAllRolled.
 */
package com.garreza.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garreza.plus.R;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.Random;

/**
 * 多位滚动布局字符的时候，外部View监听消息，然后这个View需要告Activity监听某个数字滚完了
 */
public class RolledLayout extends RelativeLayout {

    RolledDigitView[] digitViews;
    LinearLayout contentLayout;
    Context mContext;
    /**
     * Starts at 0, so digits are transparent until setPaintAlpha raises it; it is also applied to
     * children that rollTo creates later.
     */
    int paintAlpha = 0;


    public RolledLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The inflated layout must contain the LinearLayout ll_score_rolled_layout, which holds
        // the digit views.
        LayoutInflater.from(context).inflate(R.layout.score_rolled_layout,this);
        contentLayout = (LinearLayout)findViewById(R.id.ll_score_rolled_layout);
    }

    public RolledLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public RolledLayout(Context context) {
        this(context, null);
    }

    static final String TAG = "RolledLayout";

    /**
     * 从连续的数字序列中随机生成一个不重复的子集
     *
     * @param min 最小数字
     * @param max 最大数字
     * @param n   子集中的数字个数
     * @return 生成的子集, 错误时返回null
     */
    public static int[] randomSample(int min, int max, int n) {
        // 计算生成的数是否合法
        int len = max - min + 1;
        // Returns null when the range is reversed or holds fewer than n values.
        if (max < min || n > len) {
            return null;
        }

        // 初始化
        int[] source = new int[len];
        for (int i = min; i < min + len; i++) {
            source[i - min] = i;
        }

        int[] result = new int[n];
        Random rd = new Random();
        int index;
        for (int i = 0; i < result.length; i++) {
            // Partial Fisher–Yates shuffle: the absolute remainder picks an index below the
            // shrinking len, and the last live value then fills the hole, so picks stay distinct.
            // For min 4, max 7 and n 3, the result is three different values from 4..7.
            index = Math.abs(rd.nextInt() % len--);
            result[i] = source[index];
            source[index] = source[len];
        }
        return result;
    }

    /**
     * Only configures the children; the caller starts them with reset(). The roll goes upward only
     * when targetScore is greater than oldScore.
     */
    public void rollTo(int oldScore,int targetScore,boolean animation){
        contentLayout.removeAllViews();
        String newScoreStr = String.valueOf(targetScore);
        boolean rollUp = (oldScore-targetScore)<0;
        int [] newScore = new int[newScoreStr.length()];
        // A character that is not a digit, such as a minus sign, is parsed as 0.
        for(int i=0;i<newScore.length;i++){
            if(i!=newScore.length-1) {
                try {
                    newScore[i] = Integer.valueOf(newScoreStr.substring(i, i + 1));
                }catch (Exception e){
                    newScore[i] = 0;
                }
            }
            else {
                try {
                    newScore[i] = Integer.valueOf(newScoreStr.substring(i));
                }catch (Exception e){
                    newScore[i] = 0;
                }
            }
        }

        // The animated path ignores oldScore and makes up start digits instead.
        if(animation){
            //用视图原有数字来设置，现在没有原有数字，所以初始化所有数字
            int [] oldNumberInit = new int[newScoreStr.length()];
            int minNumberLength = 7-newScoreStr.length();
            int [] randomNumbers = null;
            // With more than 7 digits, each digit minus itself gives start digits of 0, so each
            // digit rolls up by its own value.
            if(minNumberLength<0){
                randomNumbers = newScore;
            }
            else randomNumbers = randomSample(minNumberLength,7,newScoreStr.length());
            for(int i=0;i<oldNumberInit.length;i++){
                // Start digit is the target minus a random step count, mod 10. The sample range
                // 7-len..7 holds len+1 values, so it is never null and the step counts differ. For
                // 352 with steps 5,7,4, every start digit is 8.
                if(randomNumbers!=null)oldNumberInit[i] = (newScore[i]-randomNumbers[i]+10)%10;
                else oldNumberInit[i] = 0;
            }
            digitViews = new RolledDigitView[newScoreStr.length()];
            for(int i=0;i<newScore.length;i++) {
                digitViews[i] = new RolledDigitView(mContext);
                digitViews[i].setPaintAlpha(paintAlpha);
                // Only the leading position of a multi-digit number is flagged, so it hides if its
                // target is 0.
                if(i==0&&newScore.length!=1)digitViews[i].setUpFirst(true);
                else digitViews[i].setUpFirst(false);
                digitViews[i].startRoll(oldNumberInit[i],newScore[i],rollUp);
                contentLayout.addView(digitViews[i]);
            }
        }else {
            String oldScoreStr = String.valueOf(oldScore);
            int[] oldNumber = new int[oldScoreStr.length()];
            for(int i=0;i<oldNumber.length;i++){
                if(i!=oldNumber.length-1) oldNumber[i] = Integer.valueOf(oldScoreStr.substring(i,i+1));
                else oldNumber[i] = Integer.valueOf(oldScoreStr.substring(i));
            }
            // Growing scores are right-aligned: extra leading positions start from 0, so 95 to 120
            // starts as 0,9,5.
            if(targetScore>=oldScore) {
                digitViews = new RolledDigitView[newScoreStr.length()];
                int deltaLength = newScore.length-oldNumber.length;
                for (int i = 0; i < newScore.length; i++) {
                    digitViews[i] = new RolledDigitView(mContext);
                    digitViews[i].setPaintAlpha(paintAlpha);
                    if(i==0&&newScore.length!=1)digitViews[i].setUpFirst(true);
                    else digitViews[i].setUpFirst(false);
                    if (i < deltaLength) digitViews[i].startRoll(0, newScore[i], rollUp);
                        else digitViews[i].startRoll(oldNumber[i - deltaLength], newScore[i], rollUp);
                    contentLayout.addView(digitViews[i]);
                }
            }
            else{
                // Shrinking keeps the old digit count, and extra leading positions roll down to 0.
                // So 120 to 95 rolls 1 to 0, 2 to 9 and 0 to 5, and the first view hides.
                digitViews = new RolledDigitView[oldScoreStr.length()];
                int deltaLength = oldNumber.length-newScore.length;
                for (int i = 0; i < oldNumber.length; i++) {
                    digitViews[i] = new RolledDigitView(mContext);
                    digitViews[i].setPaintAlpha(paintAlpha);
                    if(i==0&&oldNumber.length!=1)digitViews[i].setUpFirst(true);
                    else digitViews[i].setUpFirst(false);
                    if (i < deltaLength) digitViews[i].startRoll(oldNumber[i], 0, rollUp);
                    else digitViews[i].startRoll(oldNumber[i], newScore[i - deltaLength], rollUp);
                    contentLayout.addView(digitViews[i]);
                }
            }
        }
        attachEndListenerToLongest();
    }

    /**
     * 复原视图
     */
    public void reset(){
        // Needs an earlier rollTo, because digitViews is null before it.
        for(RolledDigitView digitView:digitViews){
            digitView.reset();
            digitView.startAnimation();
        }
    }

    public void setPaintAlpha(int paintAlpha) {
        this.paintAlpha = paintAlpha;
        if(digitViews!=null)for(RolledDigitView digitView:digitViews){
            if(digitView!=null)digitView.setPaintAlpha(paintAlpha);
        }
    }

    /**
     * called after rollTo()
     */
    void attachEndListenerToLongest(){
        // On a tie, the earliest digit keeps the listener. A digit with zero steps never starts an
        // animator, so if every digit has zero steps, onAllRolled is never called.
        int [] rollTime = new int[digitViews.length];
        for(int i=0;i<rollTime.length;i++){
            rollTime[i] = digitViews[i].getRolledTime();
        }
        int max = rollTime[0];
        int index = 0;
        for(int i=0;i<rollTime.length;i++){
            if(max<rollTime[i])index = i;
            if(max<rollTime[i])max = rollTime[i];
        }
        digitViews[index].setRolledViewAnimEndLsn(rolledEndListener);
    }

    //滚动结束的监听
    LayoutAnimEndListener animEndListener;
    public void setAnimEndLsn(LayoutAnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }
    public interface LayoutAnimEndListener{
        void	onAllRolled();
    }
    /**
     * Shared by whichever digit rollTo chose; its single end event stands for the whole number.
     */
    RolledDigitView.ViewAnimEndListener rolledEndListener = new RolledDigitView.ViewAnimEndListener() {
        @Override
        public void onRollEnd() {
            if(animEndListener!=null)animEndListener.onAllRolled();
            Logger2.d(TAG,"rolled number end");
        }
    };
}
