// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_set_roles_permissions.xml
// (the compiler plugin cannot run under Maven): the views that the importing code uses.
package kotlinx.android.synthetic.main.activity_set_roles_permissions

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R

val Activity.setRolesPermissionsView: ConstraintLayout get() = findViewById(R.id.setRolesPermissionsView)
val Activity.rolePermissionsRecyclerView: RecyclerView get() = findViewById(R.id.rolePermissionsRecyclerView)
val Activity.roleTitleTextView: TextView get() = findViewById(R.id.roleTitleTextView)
val Activity.roleDescriptionTextView: TextView get() = findViewById(R.id.roleDescriptionTextView)
val Activity.roleIconImageView: ImageView get() = findViewById(R.id.roleIconImageView)
