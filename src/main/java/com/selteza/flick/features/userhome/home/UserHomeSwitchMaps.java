/*
 * Holds six ordinal-to-case tables read by the user home tab's switches: three over
 * UserHomeViewModel.DataSourceType, one over Poll.PollType, one over HeaderAction and one over
 * GroupAction. All but the first are allocated in one static initialiser, which fills them in a
 * fixed sequence; each array is sized from its enum's values(), so every ordinal is a valid index
 * and every constant left unassigned reads 0.
 */
package com.selteza.flick.features.userhome.home;

import com.selteza.flick.data.model.entities.Poll;
import com.selteza.flick.features.userhome.UserHomeViewModel;
import com.selteza.flick.viewholders.GroupAction;
import com.selteza.flick.viewholders.HeaderAction;

/**
 * Ordinal tables used by the enum switches of the user home tab
 */
public final class UserHomeSwitchMaps {
   /**
    * Only GROUP is assigned, so GROUP reads 1 and TEAM reads 0.
    */
   public static final int[] $SwitchMap$com$selteza$flick$features$userhome$UserHomeViewModel$GroupType = new int[UserHomeViewModel.DataSourceType.values().length];
   /**
    * Mirror of the table above: TEAM reads 1 and GROUP reads 0.
    */
   public static final int[] $SwitchMap$com$selteza$flick$features$userhome$UserHomeViewModel$GroupType$;
   public static final int[] $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType;
   /**
    * Numbers TEAM before GROUP: the TEAM ordinal holds 1 and the GROUP ordinal holds 2.
    */
   public static final int[] $SwitchMap$com$selteza$flick$features$userhome$UserHomeViewModel$GroupType$$;
   public static final int[] $SwitchMap$com$selteza$flick$ui$home$actions$HeaderAction;
   public static final int[] $SwitchMap$com$selteza$flick$ui$home$actions$GroupAction;

   static {
      // Kept in a local because the last DataSourceType table indexes by GROUP again.
      UserHomeViewModel.DataSourceType group = UserHomeViewModel.DataSourceType.GROUP;
      $SwitchMap$com$selteza$flick$features$userhome$UserHomeViewModel$GroupType[group.ordinal()] = 1;
      // This array and the ones after it are assigned only in this block, so each is allocated
      // here before its entries are written.
      $SwitchMap$com$selteza$flick$features$userhome$UserHomeViewModel$GroupType$ = new int[UserHomeViewModel.DataSourceType.values().length];
      UserHomeViewModel.DataSourceType team = UserHomeViewModel.DataSourceType.TEAM;
      $SwitchMap$com$selteza$flick$features$userhome$UserHomeViewModel$GroupType$[team.ordinal()] = 1;
      $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType = new int[Poll.PollType.values().length];
      // The poll constant gets 1 and quiz gets 2.
      $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType[Poll.PollType.poll.ordinal()] = 1;
      $SwitchMap$com$selteza$flick$data$model$entities$Poll$PollType[Poll.PollType.quiz.ordinal()] = 2;
      $SwitchMap$com$selteza$flick$features$userhome$UserHomeViewModel$GroupType$$ = new int[UserHomeViewModel.DataSourceType.values().length];
      $SwitchMap$com$selteza$flick$features$userhome$UserHomeViewModel$GroupType$$[team.ordinal()] = 1;
      $SwitchMap$com$selteza$flick$features$userhome$UserHomeViewModel$GroupType$$[group.ordinal()] = 2;
      $SwitchMap$com$selteza$flick$ui$home$actions$HeaderAction = new int[HeaderAction.values().length];
      // The two HeaderAction constants listed get 1 and 2.
      $SwitchMap$com$selteza$flick$ui$home$actions$HeaderAction[HeaderAction.AVATARS.ordinal()] = 1;
      $SwitchMap$com$selteza$flick$ui$home$actions$HeaderAction[HeaderAction.INVITE.ordinal()] = 2;
      $SwitchMap$com$selteza$flick$ui$home$actions$GroupAction = new int[GroupAction.values().length];
      // GroupAction entries run 1 to 6: MANAGE_GROUP, INVITE_PEOPLE, CHAT, POLL, QUIZ, NEWS.
      $SwitchMap$com$selteza$flick$ui$home$actions$GroupAction[GroupAction.MANAGE_GROUP.ordinal()] = 1;
      $SwitchMap$com$selteza$flick$ui$home$actions$GroupAction[GroupAction.INVITE_PEOPLE.ordinal()] = 2;
      $SwitchMap$com$selteza$flick$ui$home$actions$GroupAction[GroupAction.CHAT.ordinal()] = 3;
      $SwitchMap$com$selteza$flick$ui$home$actions$GroupAction[GroupAction.POLL.ordinal()] = 4;
      $SwitchMap$com$selteza$flick$ui$home$actions$GroupAction[GroupAction.QUIZ.ordinal()] = 5;
      $SwitchMap$com$selteza$flick$ui$home$actions$GroupAction[GroupAction.NEWS.ordinal()] = 6;
   }
}
