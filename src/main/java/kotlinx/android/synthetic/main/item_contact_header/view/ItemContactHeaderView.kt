// Stands in for the Kotlin Android Extensions synthetic properties of layout item_contact_header.xml
// (the compiler plugin cannot run under Maven): the views that the importing code uses.
package kotlinx.android.synthetic.main.item_contact_header.view

import android.view.View
import android.widget.TextView
import com.selteza.flick.R

val View.tvHeaderTitle: TextView get() = findViewById(R.id.tvHeaderTitle)
