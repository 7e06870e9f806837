// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_team_subscriptions.xml
// (the compiler plugin cannot run under Maven): the views that the importing code uses.
package kotlinx.android.synthetic.main.activity_team_subscriptions

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R

val Activity.teamSubscriptionsView: ConstraintLayout get() = findViewById(R.id.teamSubscriptionsView)
val Activity.topLineRecyclerView: View get() = findViewById(R.id.topLineRecyclerView)
val Activity.subscribedTeamsRecyclerView: RecyclerView get() = findViewById(R.id.subscribedTeamsRecyclerView)
val Activity.doneTeamSubscriptionsButton: Button get() = findViewById(R.id.doneTeamSubscriptionsButton)
val Activity.skipButtonView: FrameLayout get() = findViewById(R.id.skipButtonView)
val Activity.skipButton: Button get() = findViewById(R.id.skipButton)
val Activity.addNewTeamSubscriptionButton: Button get() = findViewById(R.id.addNewTeamSubscriptionButton)
