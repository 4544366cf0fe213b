// Stand-in for the Kotlin Android Extensions synthetic view accessors of layout_main_page (the
// compiler plugin that generated them is not served): each accessor looks its view up by id.
package kotlinx.android.synthetic.main.layout_main_page.view

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.garreza.sweet.mainpage.R
import com.garreza.sweet.mainpage.view.CircleIndicator
import com.garreza.sweet.mainpage.view.MPPagerItem

val View.view_pager_main_page: ViewPager get() = findViewById(R.id.view_pager_main_page)
val View.page_indicator_circle: CircleIndicator get() = findViewById(R.id.page_indicator_circle)
val View.middle_op_item1: MPPagerItem get() = findViewById(R.id.middle_op_item1)
val View.middle_op_item2: MPPagerItem get() = findViewById(R.id.middle_op_item2)
val View.middle_op_item3: MPPagerItem get() = findViewById(R.id.middle_op_item3)
val View.middle_op_item4: MPPagerItem get() = findViewById(R.id.middle_op_item4)
val View.logo: ImageView get() = findViewById(R.id.logo)
val View.im_shutter_btn_home: ImageView get() = findViewById(R.id.im_shutter_btn_home)
val View.middle_op_bar: LinearLayout get() = findViewById(R.id.middle_op_bar)
