// Stands in for the Kotlin Android Extensions synthetic properties of layout fragment_game_info_tab.xml
// (the compiler plugin cannot run under Maven): the views that the importing code uses.
package kotlinx.android.synthetic.main.fragment_game_info_tab

import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R

val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.emptyStatsGroupView: Group get() = requireView().findViewById(R.id.emptyStatsGroupView)
