// Stands in for the Kotlin Android Extensions synthetic properties of layout item_title_toggle.xml
// (the compiler plugin cannot run under Maven): the views that the importing code uses.
package kotlinx.android.synthetic.main.item_title_toggle.view

import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.selteza.flick.R

val View.channelName: TextView get() = findViewById(R.id.channelName)
val View.toggleBtn: Switch get() = findViewById(R.id.toggleBtn)
