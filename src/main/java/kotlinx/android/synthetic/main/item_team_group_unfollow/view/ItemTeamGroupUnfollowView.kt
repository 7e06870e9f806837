// Stands in for the Kotlin Android Extensions synthetic properties of layout item_team_group_unfollow.xml
// (the compiler plugin cannot run under Maven): the views that the importing code uses.
package kotlinx.android.synthetic.main.item_team_group_unfollow.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.selteza.flick.R

val View.manageGroupIcon: ImageView get() = findViewById(R.id.manageGroupIcon)
val View.manageTeamIcon: ImageView get() = findViewById(R.id.manageTeamIcon)
val View.teamGroupNameTextView: TextView get() = findViewById(R.id.teamGroupNameTextView)
val View.removeTeamGroupButton: Button get() = findViewById(R.id.removeTeamGroupButton)
