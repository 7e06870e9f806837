// Stands in for the Kotlin Android Extensions synthetic properties of layout item_lineups_players.xml
// (the compiler plugin cannot run under Maven): the views that the importing code uses.
package kotlinx.android.synthetic.main.item_lineups_players.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selteza.flick.R

val View.homePlayerName: TextView get() = findViewById(R.id.homePlayerName)
val View.homePlayerNumber: TextView get() = findViewById(R.id.homePlayerNumber)
val View.homePlayerSubstitutionTime: TextView get() = findViewById(R.id.homePlayerSubstitutionTime)
val View.homePlayerSubstitutionIcon: ImageView get() = findViewById(R.id.homePlayerSubstitutionIcon)
val View.awayPlayerName: TextView get() = findViewById(R.id.awayPlayerName)
val View.awayPlayerNumber: TextView get() = findViewById(R.id.awayPlayerNumber)
val View.awayPlayerSubstitutionTime: TextView get() = findViewById(R.id.awayPlayerSubstitutionTime)
val View.awayPlayerSubstitutionIcon: ImageView get() = findViewById(R.id.awayPlayerSubstitutionIcon)
