package com.selteza.flick.features.userhome.home;

import com.selteza.flick.features.base.MvpView;
import com.selteza.flick.features.userhome.UserHomeViewModel;
import com.selteza.flick.home.adapter.HomeEntity;

import java.util.List;

import kotlin.Metadata;

/**
 * View contract for the user home tab
 */
@Metadata(
   mv = {1, 4, 0},
   d1 = {"\0>\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u001e\n\u0002\u0018\u0002\n\u0002\b\u0014\bf\u0018\u00002\u00020\u0001J!\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\b\b\u0002\u0010\u0005\u001a\u00020\u0004H&\u00a2\u0006\u0004\b\u0007\u0010\bJ%\u0010\u000e\u001a\u00020\u00062\f\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\n0\t2\u0006\u0010\r\u001a\u00020\fH&\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u001d\u0010\u0012\u001a\u00020\u00062\f\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u00100\tH&\u00a2\u0006\u0004\b\u0012\u0010\u0013J\u001f\u0010\u0016\u001a\u00020\u00062\u0006\u0010\u0014\u001a\u00020\u00042\u0006\u0010\u0015\u001a\u00020\u0004H&\u00a2\u0006\u0004\b\u0016\u0010\u0017J\u001f\u0010\u0018\u001a\u00020\u00062\u0006\u0010\u0014\u001a\u00020\u00042\u0006\u0010\u0015\u001a\u00020\u0004H&\u00a2\u0006\u0004\b\u0018\u0010\u0017J%\u0010\u001a\u001a\u00020\u00062\f\u0010\u0019\u001a\b\u0012\u0004\u0012\u00020\f0\t2\u0006\u0010\u0014\u001a\u00020\u0004H&\u00a2\u0006\u0004\b\u001a\u0010\u001bJ'\u0010\u001e\u001a\u00020\u00062\u0006\u0010\u0014\u001a\u00020\u00042\u0006\u0010\u001c\u001a\u00020\u00042\u0006\u0010\u001d\u001a\u00020\u0004H&\u00a2\u0006\u0004\b\u001e\u0010\u001fJ\u001f\u0010!\u001a\u00020\u00062\u0006\u0010\u0014\u001a\u00020\u00042\u0006\u0010 \u001a\u00020\u0002H&\u00a2\u0006\u0004\b!\u0010\"J\u0017\u0010#\u001a\u00020\u00062\u0006\u0010\u0014\u001a\u00020\u0004H&\u00a2\u0006\u0004\b#\u0010$J\u0017\u0010%\u001a\u00020\u00062\u0006\u0010\u0014\u001a\u00020\u0004H&\u00a2\u0006\u0004\b%\u0010$J\u0017\u0010&\u001a\u00020\u00062\u0006\u0010\u0014\u001a\u00020\u0004H&\u00a2\u0006\u0004\b&\u0010$J\u0017\u0010'\u001a\u00020\u00062\u0006\u0010\u0014\u001a\u00020\u0004H&\u00a2\u0006\u0004\b'\u0010$J\u000f\u0010(\u001a\u00020\u0006H&\u00a2\u0006\u0004\b(\u0010)J\u0017\u0010*\u001a\u00020\u00062\u0006\u0010\u0014\u001a\u00020\u0004H&\u00a2\u0006\u0004\b*\u0010$J\u0017\u0010+\u001a\u00020\u00062\u0006\u0010\u0014\u001a\u00020\u0004H&\u00a2\u0006\u0004\b+\u0010$J\u0017\u0010-\u001a\u00020\u00062\u0006\u0010,\u001a\u00020\u0004H&\u00a2\u0006\u0004\b-\u0010$J\u000f\u0010.\u001a\u00020\u0006H&\u00a2\u0006\u0004\b.\u0010)J\u0017\u00101\u001a\u00020\u00062\u0006\u00100\u001a\u00020/H&\u00a2\u0006\u0004\b1\u00102J\u000f\u00103\u001a\u00020\u0006H&\u00a2\u0006\u0004\b3\u0010)J\u000f\u00104\u001a\u00020\u0002H&\u00a2\u0006\u0004\b4\u00105J\u000f\u00106\u001a\u00020\u0006H&\u00a2\u0006\u0004\b6\u0010)J\u0017\u00108\u001a\u00020\u00062\u0006\u00107\u001a\u00020\u0002H&\u00a2\u0006\u0004\b8\u00109J\u0017\u0010;\u001a\u00020\u00062\u0006\u0010:\u001a\u00020\u0010H&\u00a2\u0006\u0004\b;\u0010<J\u0017\u0010>\u001a\u00020\u00062\u0006\u0010=\u001a\u00020\u0004H&\u00a2\u0006\u0004\b>\u0010$R\u001e\u0010B\u001a\u0004\u0018\u00010/8&@&X\u00a6\u000e\u00a2\u0006\f\u001a\u0004\b?\u0010@\"\u0004\bA\u00102\u00a8\u0006C"},
   d2 = {"Lcom/selteza/flick/features/userhome/home/UserHomeTabMvpView;", "Lcom/selteza/flick/features/base/MvpView;", "", "show", "", "key", "Lkotlin/v;", "showBlockingSpinnerOnMainThread", "(ZLjava/lang/String;)V", "", "Lcom/selteza/flick/features/userhome/e$a;", "dataSources", "", "startingDisplayIndex", "displaySelectableSources", "(Ljava/util/List;I)V", "Lcom/selteza/flick/c/b/a/j;", "items", "displayListEntities", "(Ljava/util/List;)V", "groupId", "linkedFlickPicksId", "navigateToYourPicks", "(Ljava/lang/String;Ljava/lang/String;)V", "navigateToInPlayOrFinalScores", "groupSettingOptions", "showManageGroupDialog", "(Ljava/util/List;Ljava/lang/String;)V", "groupName", "joinCode", "navigateToGroupMembersScreen", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", "isAdmin", "navigateToInviteScreen", "(Ljava/lang/String;Z)V", "navigateToAddChat", "(Ljava/lang/String;)V", "navigateToAddPoll", "navigateToAddQuiz", "navigateToAddNews", "navigateToSeeEarningsScreen", "()V", "navigateToEditGroupScreen", "navigateToTeamSubscriptionsScreen", "groupAnalyticsURL", "navigateToInsightsAnalyticsWeb", "scrollToTop", "Lcom/selteza/flick/features/userhome/home/f$b;", "subSectionType", "displaySubSection", "(Lcom/selteza/flick/features/userhome/home/f$b;)V", "hideSubSection", "isPodcastsSubsectionDisplayed", "()Z", "finishActivity", "enabled", "setBackPressCallbackEnabled", "(Z)V", "poll", "updatePollEntity", "(Lcom/selteza/flick/c/b/a/j;)V", "userId", "updateAvatarsForUserId", "getVisibleSubsection", "()Lcom/selteza/flick/features/userhome/home/f$b;", "setVisibleSubsection", "visibleSubsection", "app_release"}
)
public interface UserHomeTabMvpView extends MvpView {
   void showBlockingSpinnerOnMainThread(boolean show, String key);

   void displaySelectableSources(List<UserHomeViewModel.SelectableHomeDataSource> dataSources, int startingDisplayIndex);

   void displayListEntities(List<? extends HomeEntity> items);

   void navigateToYourPicks(String groupId, String linkedFlickPicksId);

   void navigateToInPlayOrFinalScores(String groupId, String linkedFlickPicksId);

   void showManageGroupDialog(List<Integer> groupSettingOptions, String groupId);

   void navigateToGroupMembersScreen(String groupId, String groupName, String joinCode);

   void navigateToInviteScreen(String groupId, boolean isAdmin);

   void navigateToAddChat(String groupId);

   void navigateToAddPoll(String groupId);

   void navigateToAddQuiz(String groupId);

   void navigateToAddNews(String groupId);

   void navigateToSeeEarningsScreen();

   void navigateToEditGroupScreen(String groupId);

   void navigateToTeamSubscriptionsScreen(String groupId);

   void navigateToGroupRolesScreen(String groupId);

   void navigateToGroupNotificationsScreen(String groupId);

   void navigateToAddPodcast(String groupId);

   void navigateToInsightsAnalyticsWeb(String groupAnalyticsURL);

   void scrollToTop();

   void displaySubSection(UserHomeTabPresenter.HomeSubsection subSectionType);

   void hideSubSection();

   boolean isPodcastsSubsectionDisplayed();

   void finishActivity();

   void setBackPressCallbackEnabled(boolean enabled);

   void updatePollEntity(HomeEntity poll);

   void updateAvatarsForUserId(String userId);

   UserHomeTabPresenter.HomeSubsection getVisibleSubsection();

   void setVisibleSubsection(UserHomeTabPresenter.HomeSubsection visibleSubsection);

   public static final class DefaultImpls {
      // Fills in the default spinner key when bit 2 of the mask says it was omitted
      public static void showBlockingSpinnerOnMainThreadDefault(UserHomeTabMvpView view, boolean show, String key, int mask, Object marker) {
         if(marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showBlockingSpinnerOnMainThread");
         } else {
            if((mask & 2) != 0) {
               key = "defaultSpinnerKey";
            }

            view.showBlockingSpinnerOnMainThread(show, key);
         }
      }
   }
}
