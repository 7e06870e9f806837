// Stands in for the Kotlin Android Extensions synthetic properties of layout item_choose_league.xml
// (the compiler plugin cannot run under Maven): the views that the importing code uses.
package kotlinx.android.synthetic.main.item_choose_league.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selteza.flick.R

val View.leagueName: TextView get() = findViewById(R.id.leagueName)
val View.leagueStatus: TextView get() = findViewById(R.id.leagueStatus)
val View.leagueLogo: ImageView get() = findViewById(R.id.leagueLogo)
val View.leagueArrow: ImageView get() = findViewById(R.id.leagueArrow)
