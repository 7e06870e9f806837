// Stands in for the kotlin-android-extensions synthetic views of layout/activity_edit_global_contest.xml.
package kotlinx.android.synthetic.main.activity_edit_global_contest

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R

/**
 * Typed view accessors for the edit-contest screen, each calling Activity.findViewById on every
 * read; two RecyclerViews sit under separate ids, and the toolbar must be the AppCompat Toolbar
 * class.
 */
val Activity.editGlobalQuestionsListRecycler: RecyclerView get() = findViewById(R.id.editGlobalQuestionsListRecycler)
val Activity.editGlobalQuestionsSlideRecycler: RecyclerView get() = findViewById(R.id.editGlobalQuestionsSlideRecycler)
val Activity.editPredictionsToolbar: Toolbar get() = findViewById(R.id.editPredictionsToolbar)
