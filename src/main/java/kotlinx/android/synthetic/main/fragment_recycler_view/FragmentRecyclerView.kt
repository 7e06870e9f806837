// Stands in for the kotlin-android-extensions synthetic views of layout/fragment_recycler_view.xml.
package kotlinx.android.synthetic.main.fragment_recycler_view

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R

val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
