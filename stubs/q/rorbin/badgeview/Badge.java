// Stand-in for q.rorbin badgeview's Badge (outside library, not served): the badge a QBadgeView shows.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge setBadgeNumber(int badgeNumber);

    int getBadgeNumber();

    Badge bindTarget(View view);

    View getTargetView();

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);
}
