// Stands in for the kotlin-android-extensions synthetic views of layout/fragment_standings.xml.
package kotlinx.android.synthetic.main.fragment_standings

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R

val Fragment.standingsRecycler: RecyclerView get() = requireView().findViewById(R.id.standingsRecycler)
