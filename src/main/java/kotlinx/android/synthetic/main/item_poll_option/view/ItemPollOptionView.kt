// Stands in for the kotlin-android-extensions synthetic views of layout/item_poll_option.xml.
package kotlinx.android.synthetic.main.item_poll_option.view

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.selteza.flick.R

val View.pollOptionEditText: EditText get() = findViewById(R.id.pollOptionEditText)
val View.deletePollOptionImageView: ImageView get() = findViewById(R.id.deletePollOptionImageView)
