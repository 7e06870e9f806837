// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_choose_team.xml
// (the compiler plugin cannot run under Maven): the views that the importing code uses.
package kotlinx.android.synthetic.main.activity_choose_team

import android.app.Activity
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R

val Activity.teamRecyclerView: RecyclerView get() = findViewById(R.id.teamRecyclerView)
val Activity.btnChooseTeamSubmit: Button get() = findViewById(R.id.btnChooseTeamSubmit)
