// Stands in for the Kotlin Android Extensions synthetic properties of layout item_game_info_header_centred.xml
// (the compiler plugin cannot run under Maven): the views that the importing code uses.
package kotlinx.android.synthetic.main.item_game_info_header_centred.view

import android.view.View
import android.widget.TextView
import com.selteza.flick.R

val View.headerTitle: TextView get() = findViewById(R.id.headerTitle)
