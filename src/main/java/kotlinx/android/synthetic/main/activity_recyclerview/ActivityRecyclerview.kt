// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_recyclerview.xml
// (the compiler plugin cannot run under Maven): the views that the importing code uses.
package kotlinx.android.synthetic.main.activity_recyclerview

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R

val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
