// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_group_members.xml
// (the compiler plugin cannot run under Maven): the views that the importing code uses.
package kotlinx.android.synthetic.main.activity_group_members

import android.app.Activity
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R

val Activity.listLayout: ConstraintLayout get() = findViewById(R.id.listLayout)
val Activity.groupMembersToolbar: Toolbar get() = findViewById(R.id.groupMembersToolbar)
val Activity.listRecyclerView: RecyclerView get() = findViewById(R.id.listRecyclerView)
val Activity.searchMemberProgressBar: ProgressBar get() = findViewById(R.id.searchMemberProgressBar)
val Activity.emptyMemberSearchTextView: TextView get() = findViewById(R.id.emptyMemberSearchTextView)
