/*
 * Builds and caches the presenters and repositories that the app's activities, fragments, chat
 * views and adapters receive, drawing DataSources, Context and the other app-level services from
 * the AppComponent given to the Builder. The constructor runs initialize once, chaining Providers
 * so that each provider is built from providers assigned before it. Presenters wrapped in
 * DoubleCheck are made once per component instance. Three inner components read these shared
 * providers, and the chat one adds a ChatPresenter and ChatToolbarPresenter cached per chat
 * subcomponent. The private newX helpers build fresh repositories for the presenters made on every
 * injection.
 */
package com.selteza.flick.injection.component;

import android.content.Context;

import com.selteza.flick.chats.tab.ChatsTabFragment;
import com.selteza.flick.chats.ui.tab.ChatsTabFragmentMembersInjector;
import com.selteza.flick.data.DataSources;
import com.selteza.flick.data.repository.AuthRepository;
import com.selteza.flick.data.repository.ChatReferences;
import com.selteza.flick.data.repository.ChatReferencesFactory;
import com.selteza.flick.data.repository.CheermoteRepository;
import com.selteza.flick.data.repository.CheermoteRepositoryFactory;
import com.selteza.flick.data.repository.ConversationRepository;
import com.selteza.flick.data.repository.ConversationRepositoryFactory;
import com.selteza.flick.data.repository.FileUploadRepository;
import com.selteza.flick.data.repository.FileUploadRepositoryFactory;
import com.selteza.flick.data.repository.FlickPickRepository;
import com.selteza.flick.data.repository.FlickPickRepositoryFactory;
import com.selteza.flick.data.repository.FriendUserRepository;
import com.selteza.flick.data.repository.FriendUserRepositoryFactory;
import com.selteza.flick.data.repository.GroupInviteRepository;
import com.selteza.flick.data.repository.GroupRepository;
import com.selteza.flick.data.repository.GroupRepositoryFactory;
import com.selteza.flick.data.repository.GroupRoleManager;
import com.selteza.flick.data.repository.GroupRoleManagerFactory;
import com.selteza.flick.data.repository.LeagueMatchRepository;
import com.selteza.flick.data.repository.LeagueMatchRepositoryFactory;
import com.selteza.flick.data.repository.MatchRepository;
import com.selteza.flick.data.repository.MatchRepositoryFactory;
import com.selteza.flick.data.repository.MessageRepository;
import com.selteza.flick.data.repository.MessageRepositoryFactory;
import com.selteza.flick.data.repository.PixelPurchaseRepository;
import com.selteza.flick.data.repository.PixelPurchaseRepositoryFactory;
import com.selteza.flick.data.repository.PodcastManager;
import com.selteza.flick.data.repository.PollQueryBuilder;
import com.selteza.flick.data.repository.PollQueryBuilderFactory;
import com.selteza.flick.data.repository.PollRemoteRepository;
import com.selteza.flick.data.repository.PollRemoteRepositoryFactory;
import com.selteza.flick.data.repository.PollRepository;
import com.selteza.flick.data.repository.PollRepositoryFactory;
import com.selteza.flick.data.repository.ReactionRepository;
import com.selteza.flick.data.repository.ReactionRepositoryFactory;
import com.selteza.flick.data.repository.ReportRepository;
import com.selteza.flick.data.repository.SportsBookRepository;
import com.selteza.flick.data.repository.SportsBookRepositoryFactory;
import com.selteza.flick.data.repository.SupportedGroupRepository;
import com.selteza.flick.data.repository.SupportedGroupRepositoryFactory;
import com.selteza.flick.data.repository.TeamGroupRepository;
import com.selteza.flick.data.repository.TeamGroupRepositoryFactory;
import com.selteza.flick.data.repository.UserGroupRepository;
import com.selteza.flick.data.repository.UserGroupRepositoryFactory;
import com.selteza.flick.data.util.ChatBatchWriter;
import com.selteza.flick.data.util.ChatBatchWriterFactory;
import com.selteza.flick.di.factory.ActivityModule;
import com.selteza.flick.di.factory.ChatModule;
import com.selteza.flick.di.factory.ChatPresenterFactory;
import com.selteza.flick.di.factory.ChatToolbarPresenterFactory;
import com.selteza.flick.di.factory.FragmentModule;
import com.selteza.flick.features.addpodcast.addrssfeed.AddRssFeedFragment;
import com.selteza.flick.features.addpodcast.addrssfeed.AddRssFeedFragmentMembersInjector;
import com.selteza.flick.features.addpodcast.addrssfeed.AddRssFeedPresenter;
import com.selteza.flick.features.addpodcast.addrssfeed.AddRssFeedPresenterFactory;
import com.selteza.flick.features.addpodcast.searchpodcast.SearchPodcastFragment;
import com.selteza.flick.features.addpodcast.searchpodcast.SearchPodcastFragmentMembersInjector;
import com.selteza.flick.features.addpodcast.searchpodcast.SearchPodcastPresenter;
import com.selteza.flick.features.addpodcast.searchpodcast.SearchPodcastPresenterFactory;
import com.selteza.flick.features.base.BaseActivity;
import com.selteza.flick.features.buypixels.BuyPixelsActivity;
import com.selteza.flick.features.buypixels.BuyPixelsActivityMembersInjector;
import com.selteza.flick.features.buypixels.BuyPixelsPresenter;
import com.selteza.flick.features.buypixels.BuyPixelsPresenterFactory;
import com.selteza.flick.features.carousel.CarouselActivity;
import com.selteza.flick.features.carousel.CarouselActivityMembersInjector;
import com.selteza.flick.features.carousel.CarouselPresenter;
import com.selteza.flick.features.carousel.CarouselPresenterFactory;
import com.selteza.flick.features.chat.ChatActivity;
import com.selteza.flick.features.chat.ChatActivityMembersInjector;
import com.selteza.flick.features.chat.ChatAnalytics;
import com.selteza.flick.features.chat.ChatAnalyticsFactory;
import com.selteza.flick.features.chat.ChatFragment;
import com.selteza.flick.features.chat.ChatFragmentMembersInjector;
import com.selteza.flick.features.chat.ChatState;
import com.selteza.flick.features.chat.ChatHandlerFactory;
import com.selteza.flick.features.chat.ChatMessageAdapter;
import com.selteza.flick.features.chat.ChatMessageAdapterMembersInjector;
import com.selteza.flick.features.chat.ChatMessageStoreFactory;
import com.selteza.flick.features.chat.ChatNotifierFactory;
import com.selteza.flick.features.chat.ChatTitleFormatter;
import com.selteza.flick.features.chat.ChatTitleFormatterFactory;
import com.selteza.flick.features.chat.ChatTrackerFactory;
import com.selteza.flick.features.chat.MessageViewBinder;
import com.selteza.flick.features.chat.TimestampFormatter;
import com.selteza.flick.features.chat.injection.ChatMessageActionsPresenter;
import com.selteza.flick.features.chat.injection.ChatMessageActionsPresenterFactory;
import com.selteza.flick.features.chat.injection.ChatMessagePresenter;
import com.selteza.flick.features.chat.injection.ChatMessagePresenterFactory;
import com.selteza.flick.features.chat.injection.ChatMessageSendingPresenter;
import com.selteza.flick.features.chat.injection.ChatMessageSendingPresenterFactory;
import com.selteza.flick.features.chat.injection.ChatPresenter;
import com.selteza.flick.features.chat.injection.ChatToolbarPresenter;
import com.selteza.flick.features.chat.injection.MessageTimestampPresenter;
import com.selteza.flick.features.chat.injection.MessageTimestampPresenterFactory;
import com.selteza.flick.features.chat.injection.ReactionsPresenter;
import com.selteza.flick.features.chat.injection.ReactionsPresenterFactory;
import com.selteza.flick.features.chat.views.AttachmentSelectorView;
import com.selteza.flick.features.chat.views.AttachmentSelectorViewMembersInjector;
import com.selteza.flick.features.common.ForceUpdateDialog;
import com.selteza.flick.features.common.CommonPlaceholder;
import com.selteza.flick.features.common.CommonPlaceholderFactory;
import com.selteza.flick.features.common.crop.CropImageActivity;
import com.selteza.flick.features.createchannel.CreateChannelActivity;
import com.selteza.flick.features.createchannel.CreateChannelActivityMembersInjector;
import com.selteza.flick.features.createchannel.CreateChannelPresenter;
import com.selteza.flick.features.createchannel.CreateChannelPresenterFactory;
import com.selteza.flick.features.creategroup.CreateGroupActivity;
import com.selteza.flick.features.creategroup.CreateGroupActivityMembersInjector;
import com.selteza.flick.features.creategroup.CreateGroupPresenter;
import com.selteza.flick.features.creategroup.CreateGroupPresenterFactory;
import com.selteza.flick.features.createnews.CreateNewsActivity;
import com.selteza.flick.features.createnews.CreateNewsActivityMembersInjector;
import com.selteza.flick.features.createnews.CreateNewsPresenter;
import com.selteza.flick.features.createnews.CreateNewsPresenterFactory;
import com.selteza.flick.features.createpoll.CreatePollActivity;
import com.selteza.flick.features.createpoll.CreatePollActivityMembersInjector;
import com.selteza.flick.features.createpoll.CreatePollPresenter;
import com.selteza.flick.features.createpoll.pollpreview.CreatePollPreviewFragment;
import com.selteza.flick.features.createpoll.pollpreview.CreatePollPreviewFragmentMembersInjector;
import com.selteza.flick.features.createpoll.pollpreview.CreatePollPreviewPresenter;
import com.selteza.flick.features.createpoll.pollpreview.CreatePollPreviewPresenterFactory;
import com.selteza.flick.features.createpoll.pollquestion.CreatePollQuestionFragment;
import com.selteza.flick.features.createpoll.pollquestion.CreatePollQuestionFragmentMembersInjector;
import com.selteza.flick.features.createpoll.pollquestion.CreatePollQuestionPresenter;
import com.selteza.flick.features.createpoll.pollquestion.CreatePollQuestionPresenterFactory;
import com.selteza.flick.features.createquiz.CreateQuizActivity;
import com.selteza.flick.features.createquiz.CreateQuizActivityMembersInjector;
import com.selteza.flick.features.createquiz.CreateQuizPresenter;
import com.selteza.flick.features.createquiz.CreateQuizPresenterFactory;
import com.selteza.flick.features.createquiz.quizpreview.CreateQuizPreviewFragment;
import com.selteza.flick.features.createquiz.quizpreview.CreateQuizPreviewFragmentMembersInjector;
import com.selteza.flick.features.createquiz.quizpreview.CreateQuizPreviewPresenter;
import com.selteza.flick.features.createquiz.quizpreview.CreateQuizPreviewPresenterFactory;
import com.selteza.flick.features.createquiz.quizquestion.CreateQuizQuestionFragment;
import com.selteza.flick.features.createquiz.quizquestion.CreateQuizQuestionFragmentMembersInjector;
import com.selteza.flick.features.createquiz.quizquestion.CreateQuizQuestionPresenter;
import com.selteza.flick.features.createquiz.quizquestion.CreateQuizQuestionPresenterFactory;
import com.selteza.flick.features.earnings.EarningsActivity;
import com.selteza.flick.features.earnings.EarningsActivityMembersInjector;
import com.selteza.flick.features.earnings.EarningsPresenter;
import com.selteza.flick.features.earnings.EarningsPresenterFactory;
import com.selteza.flick.features.flickpicks.FlickPicksActivity;
import com.selteza.flick.features.flickpicks.FlickPicksActivityMembersInjector;
import com.selteza.flick.features.flickpicks.FlickPicksPresenter;
import com.selteza.flick.features.flickpicks.FlickPicksPresenterFactory;
import com.selteza.flick.features.flickpicks.playerselect.FlickPicksPlayerSelectPresenter;
import com.selteza.flick.features.flickpicks.playerselect.SelectFlickPicksActivity;
import com.selteza.flick.features.flickpicks.playerselect.SelectFlickPicksActivityMembersInjector;
import com.selteza.flick.features.flickpicks.tutorial.FlickPicksTutorialActivity;
import com.selteza.flick.features.flickpicks.tutorial.FlickPicksTutorialActivityMembersInjector;
import com.selteza.flick.features.flickpicks.tutorial.FlickPicksTutorialPresenter;
import com.selteza.flick.features.gameinfo.GameInfoActivity;
import com.selteza.flick.features.gameinfo.GameInfoActivityMembersInjector;
import com.selteza.flick.features.gameinfo.GameInfoPresenter;
import com.selteza.flick.features.gameinfo.GameInfoPresenterFactory;
import com.selteza.flick.features.gameinfo.baseball.boxscore.BaseballGameBoxscoreFragment;
import com.selteza.flick.features.gameinfo.baseball.boxscore.BaseballGameBoxscoreFragmentMembersInjector;
import com.selteza.flick.features.gameinfo.baseball.boxscore.BaseballGameBoxscorePresenter;
import com.selteza.flick.features.gameinfo.baseball.boxscore.BaseballGameBoxscorePresenterFactory;
import com.selteza.flick.features.gameinfo.baseball.matchup.BaseballGameMatchupFragment;
import com.selteza.flick.features.gameinfo.baseball.matchup.BaseballGameMatchupFragmentMembersInjector;
import com.selteza.flick.features.gameinfo.baseball.matchup.BaseballGameMatchupPresenter;
import com.selteza.flick.features.gameinfo.baseball.matchup.BaseballGameMatchupPresenterFactory;
import com.selteza.flick.features.gameinfo.basketball.boxscore.BasketballGameBoxscoreFragment;
import com.selteza.flick.features.gameinfo.basketball.boxscore.BasketballGameBoxscoreFragmentMembersInjector;
import com.selteza.flick.features.gameinfo.basketball.boxscore.BasketballGameBoxscorePresenter;
import com.selteza.flick.features.gameinfo.basketball.boxscore.BasketballGameBoxscorePresenterFactory;
import com.selteza.flick.features.gameinfo.basketball.matchup.BasketballGameMatchupFragment;
import com.selteza.flick.features.gameinfo.basketball.matchup.BasketballGameMatchupFragmentMembersInjector;
import com.selteza.flick.features.gameinfo.basketball.matchup.BasketballGameMatchupPresenter;
import com.selteza.flick.features.gameinfo.basketball.matchup.BasketballGameMatchupPresenterFactory;
import com.selteza.flick.features.gameinfo.nfl.boxscore.NFLBoxScoreFragment;
import com.selteza.flick.features.gameinfo.nfl.boxscore.NFLBoxScoreFragmentMembersInjector;
import com.selteza.flick.features.gameinfo.nfl.boxscore.NFLBoxScorePresenter;
import com.selteza.flick.features.gameinfo.nfl.boxscore.NFLBoxScorePresenterFactory;
import com.selteza.flick.features.gameinfo.nfl.matchup.NFLGameMatchupFragment;
import com.selteza.flick.features.gameinfo.nfl.matchup.NFLGameMatchupFragmentMembersInjector;
import com.selteza.flick.features.gameinfo.nfl.matchup.NFLGameMatchupPresenter;
import com.selteza.flick.features.gameinfo.nfl.matchup.NFLGameMatchupPresenterFactory;
import com.selteza.flick.features.gameinfo.soccer.events.GameEventsFragment;
import com.selteza.flick.features.gameinfo.soccer.events.GameEventsFragmentMembersInjector;
import com.selteza.flick.features.gameinfo.soccer.events.GameEventsPresenter;
import com.selteza.flick.features.gameinfo.soccer.events.GameEventsPresenterFactory;
import com.selteza.flick.features.gameinfo.soccer.lineups.GameLineupsFragment;
import com.selteza.flick.features.gameinfo.soccer.lineups.GameLineupsFragmentMembersInjector;
import com.selteza.flick.features.gameinfo.soccer.lineups.GameLineupsPresenter;
import com.selteza.flick.features.gameinfo.soccer.lineups.GameLineupsPresenterFactory;
import com.selteza.flick.features.gameinfo.soccer.stats.SoccerGameStatsFragment;
import com.selteza.flick.features.gameinfo.soccer.stats.SoccerGameStatsFragmentMembersInjector;
import com.selteza.flick.features.gameinfo.soccer.stats.SoccerGameStatsPresenter;
import com.selteza.flick.features.gameinfo.soccer.stats.SoccerGameStatsPresenterFactory;
import com.selteza.flick.features.globalcontests.GlobalContestActivity;
import com.selteza.flick.features.globalcontests.GlobalContestActivityMembersInjector;
import com.selteza.flick.features.globalcontests.GlobalContestPresenter;
import com.selteza.flick.features.globalcontests.GlobalContestPresenterFactory;
import com.selteza.flick.features.globalcontests.headtoheads.HeadToHeadChallengesActivity;
import com.selteza.flick.features.globalcontests.headtoheads.HeadToHeadChallengesActivityMembersInjector;
import com.selteza.flick.features.globalcontests.headtoheads.HeadToHeadChallengesPresenter;
import com.selteza.flick.features.globalcontests.yourpicks.GlobalContestHeadToHeadPicksActivity;
import com.selteza.flick.features.globalcontests.yourpicks.GlobalContestHeadToHeadPicksActivityMembersInjector;
import com.selteza.flick.features.globalcontests.yourpicks.GlobalContestYourPicksActivity;
import com.selteza.flick.features.globalcontests.yourpicks.GlobalContestYourPicksActivityMembersInjector;
import com.selteza.flick.features.globalcontests.yourpicks.GlobalContestYourPicksPresenter;
import com.selteza.flick.features.globalcontests.yourpicks.HeadToHeadPicksPresenter;
import com.selteza.flick.features.globalcontests.yourpicks.HeadToHeadPicksPresenterFactory;
import com.selteza.flick.features.groupmembers.GroupMembersActivity;
import com.selteza.flick.features.groupmembers.GroupMembersActivityMembersInjector;
import com.selteza.flick.features.groupmembers.GroupMembersPresenter;
import com.selteza.flick.features.groupmembers.GroupMembersPresenterFactory;
import com.selteza.flick.features.groupnotifications.GroupNotificationsActivity;
import com.selteza.flick.features.groupnotifications.GroupNotificationsActivityMembersInjector;
import com.selteza.flick.features.groupnotifications.GroupNotificationsPresenter;
import com.selteza.flick.features.groupnotifications.GroupNotificationsPresenterFactory;
import com.selteza.flick.features.grouproles.GroupRolesActivity;
import com.selteza.flick.features.grouproles.GroupRolesActivityMembersInjector;
import com.selteza.flick.features.grouproles.GroupRolesPresenter;
import com.selteza.flick.features.grouproles.GroupRolesPresenterFactory;
import com.selteza.flick.features.grouproles.SetRolesPermissionsActivity;
import com.selteza.flick.features.grouproles.SetRolesPermissionsActivityMembersInjector;
import com.selteza.flick.features.grouproles.SetRolesPermissionsPresenter;
import com.selteza.flick.features.grouproles.SetRolesPermissionsPresenterFactory;
import com.selteza.flick.features.home.chats.ChatsPresenter;
import com.selteza.flick.features.home.chats.ChatsPresenterFactory;
import com.selteza.flick.features.home.contests.ContestsFragment;
import com.selteza.flick.features.home.contests.ContestsFragmentMembersInjector;
import com.selteza.flick.features.home.contests.ContestsPresenter;
import com.selteza.flick.features.home.discovery.DiscoveryActivity;
import com.selteza.flick.features.home.discovery.DiscoveryActivityMembersInjector;
import com.selteza.flick.features.home.discovery.DiscoveryPresenter;
import com.selteza.flick.features.home.discovery.DiscoveryPresenterFactory;
import com.selteza.flick.features.home.dm.DMActivity;
import com.selteza.flick.features.home.dm.DMActivityMembersInjector;
import com.selteza.flick.features.home.dm.DMPresenter;
import com.selteza.flick.features.home.dm.DMPresenterFactory;
import com.selteza.flick.features.home.matches.MatchesFragment;
import com.selteza.flick.features.home.matches.MatchesFragmentMembersInjector;
import com.selteza.flick.features.home.matches.MatchesPresenter;
import com.selteza.flick.features.home.matches.MatchesPresenterFactory;
import com.selteza.flick.features.home.news.NewsFragment;
import com.selteza.flick.features.home.news.NewsFragmentMembersInjector;
import com.selteza.flick.features.home.news.NewsPresenter;
import com.selteza.flick.features.home.podcast.PodcastEpisodesFragment;
import com.selteza.flick.features.home.podcast.PodcastEpisodesFragmentMembersInjector;
import com.selteza.flick.features.home.podcast.PodcastEpisodesPresenter;
import com.selteza.flick.features.home.podcast.PodcastEpisodesPresenterFactory;
import com.selteza.flick.features.home.polls.PollsFragment;
import com.selteza.flick.features.home.polls.PollsFragmentMembersInjector;
import com.selteza.flick.features.home.polls.PollsPresenter;
import com.selteza.flick.features.home.polls.PollsPresenterFactory;
import com.selteza.flick.features.home.profile.UserProfileFragment;
import com.selteza.flick.features.home.profile.UserProfileFragmentMembersInjector;
import com.selteza.flick.features.home.profile.UserProfilePresenter;
import com.selteza.flick.features.home.profile.UserProfilePresenterFactory;
import com.selteza.flick.features.home.scores.ScoresFragment;
import com.selteza.flick.features.home.scores.ScoresFragmentMembersInjector;
import com.selteza.flick.features.home.scores.ScoresPresenter;
import com.selteza.flick.features.home.scores.ScoresPresenterFactory;
import com.selteza.flick.features.home.standings.StandingsFragment;
import com.selteza.flick.features.home.standings.StandingsFragmentMembersInjector;
import com.selteza.flick.features.home.standings.StandingsPresenter;
import com.selteza.flick.features.home.standings.StandingsPresenterFactory;
import com.selteza.flick.features.invite.InvitePeopleActivity;
import com.selteza.flick.features.invite.InvitePeopleActivityMembersInjector;
import com.selteza.flick.features.invite.InvitePeoplePresenter;
import com.selteza.flick.features.invite.InvitePeoplePresenterFactory;
import com.selteza.flick.features.joingroup.JoinGroupActivity;
import com.selteza.flick.features.joingroup.JoinGroupActivityMembersInjector;
import com.selteza.flick.features.joingroup.JoinGroupPresenter;
import com.selteza.flick.features.joingroup.JoinGroupPresenterFactory;
import com.selteza.flick.features.launch.LaunchActivity;
import com.selteza.flick.features.launch.LaunchActivityMembersInjector;
import com.selteza.flick.features.launch.LaunchPresenter;
import com.selteza.flick.features.launch.LaunchPresenterFactory;
import com.selteza.flick.features.leaderboard.LeaderboardFragment;
import com.selteza.flick.features.leaderboard.LeaderboardFragmentMembersInjector;
import com.selteza.flick.features.leaderboard.LeaderboardPresenter;
import com.selteza.flick.features.picksscore.leaderboard.LeaderboardPresenterFactory;
import com.selteza.flick.features.manageteamsgroups.ManageTeamsGroupsActivity;
import com.selteza.flick.features.manageteamsgroups.ManageTeamsGroupsActivityMembersInjector;
import com.selteza.flick.features.manageteamsgroups.ManageTeamsGroupsPresenter;
import com.selteza.flick.features.manageteamsgroups.ManageTeamsGroupsPresenterFactory;
import com.selteza.flick.features.media.ImageViewerActivity;
import com.selteza.flick.features.media.MediaFragment;
import com.selteza.flick.features.media.MediaFragmentMembersInjector;
import com.selteza.flick.features.media.GalleryViewerPresenter;
import com.selteza.flick.features.media.MediaPresenterFactory;
import com.selteza.flick.features.miniprofile.MiniProfileActivity;
import com.selteza.flick.features.miniprofile.MiniProfileActivityMembersInjector;
import com.selteza.flick.features.miniprofile.MiniProfilePresenter;
import com.selteza.flick.features.miniprofile.MiniProfilePresenterFactory;
import com.selteza.flick.features.picksscore.FlickPicksScoreActivity;
import com.selteza.flick.features.picksscore.FlickPicksScoreActivityMembersInjector;
import com.selteza.flick.features.picksscore.FlickPicksScorePresenter;
import com.selteza.flick.features.picksscore.FlickPicksScorePresenterFactory;
import com.selteza.flick.features.picksscore.inplayscore.InPlayScoreFragment;
import com.selteza.flick.features.picksscore.inplayscore.InPlayScoreFragmentMembersInjector;
import com.selteza.flick.features.picksscore.inplayscore.InPlayScorePresenter;
import com.selteza.flick.features.picksscore.inplayscore.InPlayScorePresenterFactory;
import com.selteza.flick.features.picksscore.leaderboard.PicksLeaderboardFragment;
import com.selteza.flick.features.picksscore.leaderboard.PicksLeaderboardFragmentMembersInjector;
import com.selteza.flick.features.picksscore.leaderboard.PicksLeaderboardPresenter;
import com.selteza.flick.features.picksscore.leaderboard.PicksLeaderboardPresenterFactory;
import com.selteza.flick.features.player.PlayerActivity;
import com.selteza.flick.features.player.PlayerActivityMembersInjector;
import com.selteza.flick.features.player.PlayerPresenter;
import com.selteza.flick.features.player.PlayerPresenterFactory;
import com.selteza.flick.features.player.VideoPlayerActivity;
import com.selteza.flick.features.player.VideoPlayerActivityMembersInjector;
import com.selteza.flick.features.player.VideoPlayerPresenter;
import com.selteza.flick.features.player.VideoPlayerPresenterFactory;
import com.selteza.flick.features.poll.GlobalPredictionsActivity;
import com.selteza.flick.features.poll.GlobalPredictionsActivityMembersInjector;
import com.selteza.flick.features.poll.GlobalPredictionsLeaderboardFragment;
import com.selteza.flick.features.poll.GlobalPredictionsLeaderboardFragmentMembersInjector;
import com.selteza.flick.features.poll.GlobalPredictionsLeaderboardPresenter;
import com.selteza.flick.features.poll.GlobalPredictionsLeaderboardPresenterFactory;
import com.selteza.flick.features.poll.GlobalPredictionsPresenter;
import com.selteza.flick.features.poll.GlobalPredictionsPresenterFactory;
import com.selteza.flick.features.poll.PollActivity;
import com.selteza.flick.features.poll.PollActivityMembersInjector;
import com.selteza.flick.features.poll.PollPresenter;
import com.selteza.flick.features.poll.PollPresenterFactory;
import com.selteza.flick.features.poll.editglobalpredictions.EditGlobalPredictionsActivity;
import com.selteza.flick.features.poll.editglobalpredictions.EditGlobalPredictionsActivityMembersInjector;
import com.selteza.flick.features.poll.editglobalpredictions.EditGlobalPredictionsPresenter;
import com.selteza.flick.features.selectsportsbook.SelectSportsBookFragment;
import com.selteza.flick.features.selectsportsbook.SelectSportsBookFragmentMembersInjector;
import com.selteza.flick.features.selectsportsbook.SelectSportsBookPresenter;
import com.selteza.flick.features.share.ShareContentActivity;
import com.selteza.flick.features.share.ShareContentActivityMembersInjector;
import com.selteza.flick.features.share.ShareContentPresenter;
import com.selteza.flick.features.share.ShareContentPresenterFactory;
import com.selteza.flick.features.signup.SetAvatarActivity;
import com.selteza.flick.features.signup.SetAvatarActivityMembersInjector;
import com.selteza.flick.features.signup.SetAvatarPresenter;
import com.selteza.flick.features.signup.SetAvatarPresenterFactory;
import com.selteza.flick.features.signup.SetUserProfileActivity;
import com.selteza.flick.features.signup.SetUserProfileActivityMembersInjector;
import com.selteza.flick.features.signup.SetUserProfilePresenter;
import com.selteza.flick.features.signup.SetUserProfilePresenterFactory;
import com.selteza.flick.features.signup.SignupActivity;
import com.selteza.flick.features.signup.SignupActivityMembersInjector;
import com.selteza.flick.features.signup.SignUpPresenter;
import com.selteza.flick.features.signup.SignupPresenterFactory;
import com.selteza.flick.features.supporting.SupportingActivity;
import com.selteza.flick.features.supporting.SupportingActivityMembersInjector;
import com.selteza.flick.features.supporting.SupportingPresenter;
import com.selteza.flick.features.supporting.SupportingPresenterFactory;
import com.selteza.flick.features.teamsubscriptions.ChooseLeagueActivity;
import com.selteza.flick.features.teamsubscriptions.ChooseLeagueActivityMembersInjector;
import com.selteza.flick.features.teamsubscriptions.ChooseLeaguePresenter;
import com.selteza.flick.features.teamsubscriptions.ChooseLeaguePresenterFactory;
import com.selteza.flick.features.teamsubscriptions.ChooseTeamActivity;
import com.selteza.flick.features.teamsubscriptions.ChooseTeamActivityMembersInjector;
import com.selteza.flick.features.teamsubscriptions.ChooseTeamPresenter;
import com.selteza.flick.features.teamsubscriptions.ChooseTeamPresenterFactory;
import com.selteza.flick.features.teamsubscriptions.TeamSubscriptionsActivity;
import com.selteza.flick.features.teamsubscriptions.TeamSubscriptionsActivityMembersInjector;
import com.selteza.flick.features.teamsubscriptions.TeamSubscriptionsPresenter;
import com.selteza.flick.features.teamsubscriptions.TeamSubscriptionsPresenterFactory;
import com.selteza.flick.features.topicsettings.ChannelSettingsActivity;
import com.selteza.flick.features.topicsettings.ChannelSettingsActivityMembersInjector;
import com.selteza.flick.features.topicsettings.ChannelSettingsPresenter;
import com.selteza.flick.features.topicsettings.ChannelSettingsPresenterFactory;
import com.selteza.flick.features.userfeedback.UserFeedbackActivity;
import com.selteza.flick.features.userfeedback.UserFeedbackActivityMembersInjector;
import com.selteza.flick.features.userfeedback.UserFeedbackPresenter;
import com.selteza.flick.features.userhome.UserHomeActivity;
import com.selteza.flick.features.userhome.UserHomeActivityMembersInjector;
import com.selteza.flick.features.userhome.UserHomePresenter;
import com.selteza.flick.features.userhome.UserHomePresenterFactory;
import com.selteza.flick.features.userhome.UserHomeViewModel;
import com.selteza.flick.features.userhome.UserHomeViewModelFactory;
import com.selteza.flick.features.userhome.home.UserHomeTabFragment;
import com.selteza.flick.features.userhome.home.UserHomeTabFragmentMembersInjector;
import com.selteza.flick.features.userhome.home.UserHomeTabPresenter;
import com.selteza.flick.features.userhome.home.UserHomeTabPresenterFactory;
import com.selteza.flick.features.userhome.notifications.NotificationsActivity;
import com.selteza.flick.features.userhome.notifications.NotificationsActivityMembersInjector;
import com.selteza.flick.features.userhome.notifications.NotificationsPresenter;
import com.selteza.flick.features.userhome.notifications.NotificationsPresenterFactory;
import com.selteza.flick.features.userpermissions.UserPermissionsActivity;
import com.selteza.flick.features.userpermissions.UserPermissionsActivityMembersInjector;
import com.selteza.flick.features.userpermissions.UserPermissionsPresenter;
import com.selteza.flick.features.userpermissions.UserPermissionsPresenterFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Instances come only from Builder.build, since the constructor is private. Two injections into
 * the same kind of screen through one instance get the same DoubleCheck-wrapped presenter. A
 * second build gives an independent set of cached objects, because every cache lives in the fields
 * of one instance.
 */
public final class ConfigPersistentComponentImpl implements ConfigPersistentComponent {
   /**
    * This is the source of DataSources, Context and the other app-level objects. It is read again
    * on every newX call and every adapter get(), not once at construction.
    */
   private final AppComponent appComponent;

   /**
    * Adapter over AppComponent.linkingUseCase(). It feeds seven presenter factories: launch,
    * signup, set-profile, invite, poll, choose-league and choose-team. It adds no caching, so each
    * get() asks the AppComponent again.
    */
   private Provider<GroupInviteRepository> linkingUseCaseProvider;

   /**
    * This field is assigned inside the argument list that creates userGroupRepositoryProvider, so
    * it is null until that statement runs. Every later DataSources consumer in initialize reads it
    * after that point, and so does ChatPresenterFactory in the chat subcomponent.
    */
   private Provider<DataSources> dataManagerProvider;

   /**
    * Built from a factory and not wrapped in DoubleCheck, so this component adds no caching to it.
    * It goes to more than twenty presenter factories and to GroupRoleManagerFactory. The
    * per-injection presenters use newUserGroupRepository instead and never receive an instance
    * from this provider.
    */
   private Provider<UserGroupRepository> userGroupRepositoryProvider;

   /**
    * The launch, earnings, buy-pixels and chat message sending presenters receive this provider.
    * It takes DataSources and the scheduler placeholder, like most repository providers here.
    */
   private Provider<PixelPurchaseRepository> pixelPurchaseRepositoryProvider;

   /**
    * Not cached here. The head-to-head challenges, contests, news and sports-book presenters,
    * which are built per injection, call newFriendUserRepository instead and never see an instance
    * from this provider.
    */
   private Provider<FriendUserRepository> friendUserRepositoryProvider;

   private Provider<LaunchPresenter> launchPresenterProvider;

   /**
    * Adapter over AppComponent.signupUseCase(). Only the signup, user-home and set-profile
    * presenters take it.
    */
   private Provider<AuthRepository> signupUseCaseProvider;

   /**
    * Adapter over AppComponent.context(). GroupRepositoryFactory reads it in the outer initialize,
    * and ChatTitleFormatterFactory reads it in the chat subcomponent. ActivityComponentImpl does
    * not use it; its title formatter asks the AppComponent directly.
    */
   private Provider<Context> contextProvider;

   private Provider<GroupRepository> groupRepositoryProvider;

   private Provider<SignUpPresenter> signUpPresenterProvider;

   /**
    * One UserHomeViewModel per component. It goes to the user-home presenter, to the matches,
    * chats, polls, scores, standings and home-tab presenters, and to every ContestsPresenter and
    * NewsPresenter built per injection. All of them therefore hold the same object.
    */
   private Provider<UserHomeViewModel> userHomeViewModelProvider;

   /**
    * Shared input to ChatBatchWriter, MessageRepository and ReactionRepository. It has to be
    * assigned before any of those three factories is created, since each captures the field's
    * value at that moment.
    */
   private Provider<ChatReferences> chatReferencesProvider;

   /**
    * Built from DataSources and ChatReferences. ConversationRepository and MessageRepository
    * receive it.
    */
   private Provider<ChatBatchWriter> chatBatchWriterProvider;

   private Provider<ConversationRepository> conversationRepositoryProvider;

   /**
    * Takes only the DataSources provider, with no scheduler placeholder. The user-home,
    * set-avatar, create-group, invite, share and message sending presenters take it.
    */
   private Provider<FileUploadRepository> fileUploadRepositoryProvider;

   private Provider<UserHomePresenter> userHomePresenterProvider;

   private Provider<NotificationsPresenter> notificationsPresenterProvider;

   private Provider<TeamGroupRepository> teamGroupRepositoryProvider;

   private Provider<ManageTeamsGroupsPresenter> manageTeamsGroupsProvider;

   private Provider<DiscoveryPresenter> discoveryProvider;

   private Provider<SportsBookRepository> sportsBookRepositoryProvider;

   private Provider<SetUserProfilePresenter> setUserProfileProvider;

   private Provider<SetAvatarPresenter> setAvatarProvider;

   private Provider<DMPresenter> dmProvider;

   private Provider<CreateGroupPresenter> createGroupProvider;

   private Provider<CreateChannelPresenter> createChannelProvider;

   private Provider<InvitePeoplePresenter> invitePeopleProvider;

   /**
    * Built from the scheduler placeholder and userGroupRepositoryProvider, so it must be created
    * after that provider. Its only users are the share, user-permissions, set-roles,
    * group-members, channel-settings, mini-profile and chat message actions presenters.
    */
   private Provider<GroupRoleManager> groupRoleManagerProvider;

   /**
    * Combines DataSources, ChatBatchWriter, the scheduler placeholder and ChatReferences. Besides
    * the presenters in the outer initialize, each chat subcomponent's toolbar presenter reads it
    * through this field.
    */
   private Provider<MessageRepository> messageRepositoryProvider;

   /**
    * Takes DataSources only. The share, poll, chat message sending and chat message actions
    * presenters receive it.
    */
   private Provider<ChatAnalytics> chatAnalyticsProvider;

   private Provider<ShareContentPresenter> shareContentProvider;

   private Provider<GroupNotificationsPresenter> groupNotificationsProvider;

   private Provider<UserPermissionsPresenter> userPermissionsProvider;

   private Provider<GroupRolesPresenter> groupRolesProvider;

   private Provider<SetRolesPermissionsPresenter> setRolesPermissionsProvider;

   private Provider<JoinGroupPresenter> joinGroupProvider;

   private Provider<GroupMembersPresenter> groupMembersProvider;

   private Provider<ChannelSettingsPresenter> channelSettingsProvider;

   private Provider<SupportedGroupRepository> supportedGroupRepositoryProvider;

   private Provider<SupportingPresenter> supportingProvider;

   private Provider<PlayerPresenter> playerProvider;

   private Provider<VideoPlayerPresenter> videoPlayerProvider;

   private Provider<CarouselPresenter> carouselProvider;

   private Provider<EarningsPresenter> earningsProvider;

   private Provider<BuyPixelsPresenter> buyPixelsProvider;

   /**
    * Read only when pollRemoteRepositoryProvider is created. The per-injection path builds its own
    * PollQueryBuilder through newPollQueryBuilder instead.
    */
   private Provider<PollQueryBuilder> pollQueryBuilderProvider;

   /**
    * The cached presenters get PollRemoteRepository here: poll, create-quiz, podcast episodes,
    * poll question, quiz question, polls tab and home tab. CreatePollPresenter does not use it; it
    * gets a fresh repository from newPollRemoteRepository on each injection.
    */
   private Provider<PollRemoteRepository> pollRemoteRepositoryProvider;

   /**
    * The poll, global predictions, global contest, head-to-head picks, predictions leaderboard and
    * home-tab presenters take this provider. The edit-predictions, your-picks, challenges and
    * contests presenters get separate repositories from newPollRepository.
    */
   private Provider<PollRepository> pollRepositoryProvider;

   private Provider<PollPresenter> pollProvider;

   private Provider<CreateQuizPresenter> createQuizProvider;

   private Provider<TeamSubscriptionsPresenter> teamSubscriptionsProvider;

   private Provider<ChooseLeaguePresenter> chooseLeagueProvider;

   private Provider<ChooseTeamPresenter> chooseTeamProvider;

   /**
    * Null until the GameInfoPresenter statement in initialize assigns it. Every reader comes after
    * that statement.
    */
   private Provider<MatchRepository> matchRepositoryProvider;

   private Provider<GameInfoPresenter> gameInfoProvider;

   private Provider<CreateNewsPresenter> createNewsProvider;

   private Provider<MiniProfilePresenter> miniProfileProvider;

   /**
    * Null until the FlickPicksPresenter statement in initialize assigns it. The picks score,
    * in-play score, picks leaderboard and matches presenters are created later.
    */
   private Provider<FlickPickRepository> flickPickRepositoryProvider;

   private Provider<FlickPicksPresenter> flickPicksProvider;

   private Provider<FlickPicksScorePresenter> picksScoreProvider;

   private Provider<GlobalPredictionsPresenter> globalPredictionsProvider;

   private Provider<GlobalContestPresenter> globalContestProvider;

   private Provider<HeadToHeadPicksPresenter> headToHeadPicksProvider;

   private Provider<UserProfilePresenter> profileProvider;

   private Provider<GalleryViewerPresenter> mediaProvider;

   /**
    * Adapter over AppComponent.podcastUseCase(). Only the add-feed, search-podcast and podcast
    * episodes presenters take it.
    */
   private Provider<PodcastManager> podcastUseCaseProvider;

   private Provider<AddRssFeedPresenter> addRssFeedProvider;

   private Provider<SearchPodcastPresenter> searchPodcastProvider;

   private Provider<PodcastEpisodesPresenter> podcastProvider;

   private Provider<CreatePollQuestionPresenter> pollQuestionProvider;

   private Provider<CreatePollPreviewPresenter> pollPreviewProvider;

   private Provider<CreateQuizQuestionPresenter> quizQuestionProvider;

   private Provider<CreateQuizPreviewPresenter> quizPreviewProvider;

   private Provider<GameEventsPresenter> soccerEventsProvider;

   private Provider<SoccerGameStatsPresenter> soccerStatsProvider;

   private Provider<GameLineupsPresenter> soccerLineupsProvider;

   private Provider<BaseballGameMatchupPresenter> baseballMatchupProvider;

   private Provider<BaseballGameBoxscorePresenter> baseballBoxScoreProvider;

   private Provider<BasketballGameMatchupPresenter> basketballMatchupProvider;

   private Provider<BasketballGameBoxscorePresenter> basketballBoxScoreProvider;

   private Provider<LeaderboardPresenter> leaderboardProvider;

   private Provider<NFLGameMatchupPresenter> nflMatchupProvider;

   private Provider<NFLBoxScorePresenter> nflBoxScoreProvider;

   private Provider<InPlayScorePresenter> inPlayScoreProvider;

   private Provider<PicksLeaderboardPresenter> picksLeaderboardProvider;

   private Provider<MatchesPresenter> matchesProvider;

   private Provider<ChatsPresenter> chatsProvider;

   private Provider<PollsPresenter> pollsProvider;

   /**
    * Used only by the scores and standings presenters.
    */
   private Provider<LeagueMatchRepository> leagueMatchRepositoryProvider;

   private Provider<ScoresPresenter> scoresProvider;

   private Provider<GlobalPredictionsLeaderboardPresenter> globalPredictionsLeaderboardProvider;

   private Provider<StandingsPresenter> standingsProvider;

   private Provider<UserHomeTabPresenter> userHomeTabProvider;

   /**
    * Used only by the chat message sending presenter.
    */
   private Provider<CheermoteRepository> cheermoteRepositoryProvider;

   private Provider<ChatState> chatHandlerProvider;

   private Provider<ChatMessageSendingPresenter> chatMessageSendingPresenterProvider;

   private Provider<ChatMessagePresenter> chatMessagePresenterProvider;

   private Provider<ChatMessageActionsPresenter> chatMessageActionsPresenterProvider;

   /**
    * Built from DataSources, the scheduler placeholder and ChatReferences. Only ReactionsPresenter
    * uses it.
    */
   private Provider<ReactionRepository> reactionRepositoryProvider;

   private Provider<ReactionsPresenter> reactionsPresenterProvider;

   /**
    * Private so only the Builder can call it. The Builder has already null-checked the
    * AppComponent.
    */
   private ConfigPersistentComponentImpl(AppComponent appComponent) {
      // Stored before initialize runs. The adapters created in initialize take the parameter, but
      // the newX helpers and the inner components read this field later, at injection time.
      this.appComponent = appComponent;
      initialize(appComponent);
   }

   /**
    * Each call returns a separate Builder, and nothing is shared between builders.
    */
   public static Builder builder() {
      return new Builder();
   }

   /**
    * Every call builds a new FlickPickRepository with its own new CommonPlaceholder. This path
    * serves presenters built per injection, not the scoped ones set up in initialize. A null
    * DataSources from the app component throws NullPointerException with the given message.
    */
   private FlickPickRepository newFlickPickRepository() {
      DataSources dataManager = appComponent.dataManager();
      Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
      CommonPlaceholder schedulerProvider = new CommonPlaceholder();
      return new FlickPickRepository(dataManager, schedulerProvider);
   }

   /**
    * Builds a PollRepository that no other presenter shares. It serves the edit-predictions,
    * your-picks, head-to-head challenges and contests presenters. It throws NullPointerException
    * if the AppComponent returns null DataSources.
    */
   private PollRepository newPollRepository() {
      DataSources dataManager = appComponent.dataManager();
      Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
      CommonPlaceholder schedulerProvider = new CommonPlaceholder();
      return new PollRepository(dataManager, schedulerProvider);
   }

   /**
    * Supplies the UserGroupRepository for ContestsPresenter and NewsPresenter in both fragment
    * components. Each call is independent of userGroupRepositoryProvider, so those presenters
    * never hold an instance from it.
    */
   private UserGroupRepository newUserGroupRepository() {
      DataSources dataManager = appComponent.dataManager();
      Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
      CommonPlaceholder schedulerProvider = new CommonPlaceholder();
      return new UserGroupRepository(dataManager, schedulerProvider);
   }

   /**
    * Used by the head-to-head challenges and player-select presenters. Each of their injections
    * gets its own MatchRepository, separate from matchRepositoryProvider and from each other.
    */
   private MatchRepository newMatchRepository() {
      DataSources dataManager = appComponent.dataManager();
      Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
      CommonPlaceholder schedulerProvider = new CommonPlaceholder();
      return new MatchRepository(dataManager, schedulerProvider);
   }

   /**
    * Unlike the repositories, the query builder takes only the DataSources and no scheduler.
    */
   private PollQueryBuilder newPollQueryBuilder() {
      DataSources dataManager = appComponent.dataManager();
      Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
      return new PollQueryBuilder(dataManager);
   }

   /**
    * Each call also builds a separate PollQueryBuilder through newPollQueryBuilder, so no two
    * remote repositories made this way share a builder. The same NullPointerException applies if
    * the app component returns no DataSources.
    */
   private PollRemoteRepository newPollRemoteRepository() {
      DataSources dataManager = appComponent.dataManager();
      Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
      CommonPlaceholder schedulerProvider = new CommonPlaceholder();
      PollQueryBuilder pollQueryBuilder = this.newPollQueryBuilder();
      return new PollRemoteRepository(dataManager, schedulerProvider, pollQueryBuilder);
   }

   /**
    * Only SelectSportsBookPresenter uses this, in both fragment components. The cached presenters
    * get SportsBookRepository from sportsBookRepositoryProvider instead.
    */
   private SportsBookRepository newSportsBookRepository() {
      DataSources dataManager = appComponent.dataManager();
      Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
      CommonPlaceholder schedulerProvider = new CommonPlaceholder();
      return new SportsBookRepository(dataManager, schedulerProvider);
   }

   /**
    * Only NewsPresenter uses this. Every NewsPresenter therefore has its own TeamGroupRepository
    * and its own scheduler placeholder.
    */
   private TeamGroupRepository newTeamGroupRepository() {
      DataSources dataManager = appComponent.dataManager();
      Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
      CommonPlaceholder schedulerProvider = new CommonPlaceholder();
      return new TeamGroupRepository(dataManager, schedulerProvider);
   }

   /**
    * Called from more places than any other newX helper: the head-to-head challenges, contests,
    * news and select-sports-book presenters each take one. A null DataSources fails here with
    * NullPointerException before the repository is built.
    */
   private FriendUserRepository newFriendUserRepository() {
      DataSources dataManager = appComponent.dataManager();
      Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
      CommonPlaceholder schedulerProvider = new CommonPlaceholder();
      return new FriendUserRepository(dataManager, schedulerProvider);
   }

   /**
    * Runs once, from the constructor. Order matters: Java passes each field's current value into
    * the factory calls, so a provider used as an argument must be assigned on an earlier
    * statement, or it is captured as null. The appComponent parameter is captured by the five
    * adapter providers made here.
    */
   private void initialize(final AppComponent appComponent) {
      this.linkingUseCaseProvider = new LinkingUseCaseProvider(appComponent);
      // dataManagerProvider is assigned inside this argument list, before
      // UserGroupRepositoryFactory.create runs, and every later statement reads it.
      // CommonPlaceholderFactory.getInstance() fills the argument position that the newX helpers
      // call schedulerProvider, here and throughout.
      this.userGroupRepositoryProvider = UserGroupRepositoryFactory.create(dataManagerProvider = new DataManagerProvider(appComponent), CommonPlaceholderFactory.getInstance());
      this.pixelPurchaseRepositoryProvider = PixelPurchaseRepositoryFactory.create(dataManagerProvider, CommonPlaceholderFactory.getInstance());
      this.friendUserRepositoryProvider = FriendUserRepositoryFactory.create(dataManagerProvider, CommonPlaceholderFactory.getInstance());
      // Four providers go in. Through DoubleCheck, the first get() builds the LaunchPresenter and
      // every later get() returns that same object.
      this.launchPresenterProvider = DoubleCheck.provider(LaunchPresenterFactory.create(linkingUseCaseProvider, userGroupRepositoryProvider, pixelPurchaseRepositoryProvider, friendUserRepositoryProvider));
      this.signupUseCaseProvider = new SignupUseCaseProvider(appComponent);
      this.contextProvider = new ContextProvider(appComponent);
      // GroupRepository is the only repository here that also needs a Context, which is why
      // contextProvider is assigned on the statement above.
      this.groupRepositoryProvider = GroupRepositoryFactory.create(dataManagerProvider, CommonPlaceholderFactory.getInstance(), contextProvider);
      this.signUpPresenterProvider = DoubleCheck.provider(SignupPresenterFactory.create(signupUseCaseProvider, friendUserRepositoryProvider, groupRepositoryProvider, linkingUseCaseProvider));
      this.userHomeViewModelProvider = DoubleCheck.provider(UserHomeViewModelFactory.create());
      // ChatReferences, ChatBatchWriter and ConversationRepository form a chain that must be built
      // in this order. Each factory takes the provider made just before it.
      this.chatReferencesProvider = ChatReferencesFactory.create(dataManagerProvider);
      this.chatBatchWriterProvider = ChatBatchWriterFactory.create(dataManagerProvider, chatReferencesProvider);
      this.conversationRepositoryProvider = ConversationRepositoryFactory.create(dataManagerProvider, CommonPlaceholderFactory.getInstance(), chatBatchWriterProvider);
      this.fileUploadRepositoryProvider = FileUploadRepositoryFactory.create(dataManagerProvider);
      this.userHomePresenterProvider = DoubleCheck.provider(UserHomePresenterFactory.create(userHomeViewModelProvider, friendUserRepositoryProvider, conversationRepositoryProvider, fileUploadRepositoryProvider, signupUseCaseProvider, userGroupRepositoryProvider));
      this.notificationsPresenterProvider = DoubleCheck.provider(NotificationsPresenterFactory.create(friendUserRepositoryProvider));
      this.teamGroupRepositoryProvider = TeamGroupRepositoryFactory.create(dataManagerProvider, CommonPlaceholderFactory.getInstance());
      this.manageTeamsGroupsProvider = DoubleCheck.provider(ManageTeamsGroupsPresenterFactory.create(friendUserRepositoryProvider, teamGroupRepositoryProvider, userGroupRepositoryProvider));
      this.discoveryProvider = DoubleCheck.provider(DiscoveryPresenterFactory.create(userGroupRepositoryProvider, groupRepositoryProvider, friendUserRepositoryProvider));
      this.sportsBookRepositoryProvider = SportsBookRepositoryFactory.create(dataManagerProvider, CommonPlaceholderFactory.getInstance());
      this.setUserProfileProvider = DoubleCheck.provider(SetUserProfilePresenterFactory.create(signupUseCaseProvider, linkingUseCaseProvider, userGroupRepositoryProvider, sportsBookRepositoryProvider, friendUserRepositoryProvider));
      this.setAvatarProvider = DoubleCheck.provider(SetAvatarPresenterFactory.create(fileUploadRepositoryProvider));
      this.dmProvider = DoubleCheck.provider(DMPresenterFactory.create(conversationRepositoryProvider, friendUserRepositoryProvider));
      this.createGroupProvider = DoubleCheck.provider(CreateGroupPresenterFactory.create(userGroupRepositoryProvider, fileUploadRepositoryProvider));
      this.createChannelProvider = DoubleCheck.provider(CreateChannelPresenterFactory.create(userGroupRepositoryProvider));
      this.invitePeopleProvider = DoubleCheck.provider(InvitePeoplePresenterFactory.create(linkingUseCaseProvider, userGroupRepositoryProvider, fileUploadRepositoryProvider));
      // GroupRoleManager is built from the scheduler placeholder and userGroupRepositoryProvider
      // and is not cached here. It must precede the share and permissions presenters that take it.
      this.groupRoleManagerProvider = GroupRoleManagerFactory.create(CommonPlaceholderFactory.getInstance(), userGroupRepositoryProvider);
      // MessageRepository needs both chatBatchWriterProvider and chatReferencesProvider, so it
      // must follow the statements that assign them.
      this.messageRepositoryProvider = MessageRepositoryFactory.create(dataManagerProvider, chatBatchWriterProvider, CommonPlaceholderFactory.getInstance(), chatReferencesProvider);
      this.chatAnalyticsProvider = ChatAnalyticsFactory.create(dataManagerProvider);
      // ChatMessageStoreFactory.create() is called inline here and again for the chat sending
      // presenter. Neither result is stored in a field of this component.
      this.shareContentProvider = DoubleCheck.provider(ShareContentPresenterFactory.create(userGroupRepositoryProvider, groupRoleManagerProvider, fileUploadRepositoryProvider, messageRepositoryProvider, friendUserRepositoryProvider, chatAnalyticsProvider, ChatMessageStoreFactory.create()));
      this.groupNotificationsProvider = DoubleCheck.provider(GroupNotificationsPresenterFactory.create(userGroupRepositoryProvider));
      this.userPermissionsProvider = DoubleCheck.provider(UserPermissionsPresenterFactory.create(userGroupRepositoryProvider, groupRoleManagerProvider));
      // GroupRolesPresenter takes no inputs, yet it is still cached, so repeated injections get
      // one instance.
      this.groupRolesProvider = DoubleCheck.provider(GroupRolesPresenterFactory.create());
      this.setRolesPermissionsProvider = DoubleCheck.provider(SetRolesPermissionsPresenterFactory.create(groupRoleManagerProvider));
      this.joinGroupProvider = DoubleCheck.provider(JoinGroupPresenterFactory.create(userGroupRepositoryProvider));
      this.groupMembersProvider = DoubleCheck.provider(GroupMembersPresenterFactory.create(userGroupRepositoryProvider, groupRoleManagerProvider));
      this.channelSettingsProvider = DoubleCheck.provider(ChannelSettingsPresenterFactory.create(userGroupRepositoryProvider, groupRoleManagerProvider));
      this.supportedGroupRepositoryProvider = SupportedGroupRepositoryFactory.create(dataManagerProvider, CommonPlaceholderFactory.getInstance());
      this.supportingProvider = DoubleCheck.provider(SupportingPresenterFactory.create(userGroupRepositoryProvider, supportedGroupRepositoryProvider));
      this.playerProvider = DoubleCheck.provider(PlayerPresenterFactory.create(userGroupRepositoryProvider));
      this.videoPlayerProvider = DoubleCheck.provider(VideoPlayerPresenterFactory.create(userGroupRepositoryProvider));
      // This presenter takes the DataSources provider directly rather than a repository.
      this.carouselProvider = DoubleCheck.provider(CarouselPresenterFactory.create(dataManagerProvider));
      this.earningsProvider = DoubleCheck.provider(EarningsPresenterFactory.create(pixelPurchaseRepositoryProvider));
      this.buyPixelsProvider = DoubleCheck.provider(BuyPixelsPresenterFactory.create(pixelPurchaseRepositoryProvider));
      // The poll providers are built in this order: the query builder, then the remote repository
      // that takes it, then the plain PollRepository, which needs neither.
      this.pollQueryBuilderProvider = PollQueryBuilderFactory.create(dataManagerProvider);
      this.pollRemoteRepositoryProvider = PollRemoteRepositoryFactory.create(dataManagerProvider, CommonPlaceholderFactory.getInstance(), pollQueryBuilderProvider);
      this.pollRepositoryProvider = PollRepositoryFactory.create(dataManagerProvider, CommonPlaceholderFactory.getInstance());
      this.pollProvider = DoubleCheck.provider(PollPresenterFactory.create(userGroupRepositoryProvider, pollRemoteRepositoryProvider, pollRepositoryProvider, linkingUseCaseProvider, chatAnalyticsProvider));
      // CreateQuizPresenter is cached. CreatePollPresenter, by contrast, is built anew with its
      // own PollRemoteRepository on every injection through ActivityComponentImpl.
      this.createQuizProvider = DoubleCheck.provider(CreateQuizPresenterFactory.create(pollRemoteRepositoryProvider));
      this.teamSubscriptionsProvider = DoubleCheck.provider(TeamSubscriptionsPresenterFactory.create(teamGroupRepositoryProvider));
      this.chooseLeagueProvider = DoubleCheck.provider(ChooseLeaguePresenterFactory.create(teamGroupRepositoryProvider, linkingUseCaseProvider));
      this.chooseTeamProvider = DoubleCheck.provider(ChooseTeamPresenterFactory.create(teamGroupRepositoryProvider, linkingUseCaseProvider));
      // The MatchRepository provider is created and stored in one step here, so GameInfoPresenter
      // is its first user. A new consumer placed above this statement would capture null.
      this.gameInfoProvider = DoubleCheck.provider(GameInfoPresenterFactory.create(matchRepositoryProvider = MatchRepositoryFactory.create(dataManagerProvider, CommonPlaceholderFactory.getInstance())));
      this.createNewsProvider = DoubleCheck.provider(CreateNewsPresenterFactory.create(userGroupRepositoryProvider));
      this.miniProfileProvider = DoubleCheck.provider(MiniProfilePresenterFactory.create(userGroupRepositoryProvider, groupRoleManagerProvider, conversationRepositoryProvider, friendUserRepositoryProvider));
      // The same inline pattern: flickPickRepositoryProvider is assigned while FlickPicksPresenter
      // is built. That presenter also takes matchRepositoryProvider, set on the GameInfo statement
      // above.
      this.flickPicksProvider = DoubleCheck.provider(FlickPicksPresenterFactory.create(flickPickRepositoryProvider = FlickPickRepositoryFactory.create(dataManagerProvider, CommonPlaceholderFactory.getInstance()), matchRepositoryProvider));
      this.picksScoreProvider = DoubleCheck.provider(FlickPicksScorePresenterFactory.create(matchRepositoryProvider, flickPickRepositoryProvider));
      this.globalPredictionsProvider = DoubleCheck.provider(GlobalPredictionsPresenterFactory.create(pollRepositoryProvider, sportsBookRepositoryProvider, friendUserRepositoryProvider, userGroupRepositoryProvider));
      this.globalContestProvider = DoubleCheck.provider(GlobalContestPresenterFactory.create(pollRepositoryProvider, sportsBookRepositoryProvider, friendUserRepositoryProvider));
      this.headToHeadPicksProvider = DoubleCheck.provider(HeadToHeadPicksPresenterFactory.create(pollRepositoryProvider, matchRepositoryProvider));
      this.profileProvider = DoubleCheck.provider(UserProfilePresenterFactory.create(supportedGroupRepositoryProvider));
      this.mediaProvider = DoubleCheck.provider(MediaPresenterFactory.create());
      // This is the last adapter created. The three podcast presenters right after it need it, so
      // it must stay above them.
      this.podcastUseCaseProvider = new PodcastUseCaseProvider(appComponent);
      this.addRssFeedProvider = DoubleCheck.provider(AddRssFeedPresenterFactory.create(userGroupRepositoryProvider, podcastUseCaseProvider));
      this.searchPodcastProvider = DoubleCheck.provider(SearchPodcastPresenterFactory.create(podcastUseCaseProvider, userGroupRepositoryProvider));
      this.podcastProvider = DoubleCheck.provider(PodcastEpisodesPresenterFactory.create(podcastUseCaseProvider, userGroupRepositoryProvider, pollRemoteRepositoryProvider));
      this.pollQuestionProvider = DoubleCheck.provider(CreatePollQuestionPresenterFactory.create(pollRemoteRepositoryProvider));
      // Both preview presenters take no inputs but are cached, so each preview fragment type gets
      // one presenter per component.
      this.pollPreviewProvider = DoubleCheck.provider(CreatePollPreviewPresenterFactory.create());
      this.quizQuestionProvider = DoubleCheck.provider(CreateQuizQuestionPresenterFactory.create(pollRemoteRepositoryProvider));
      this.quizPreviewProvider = DoubleCheck.provider(CreateQuizPreviewPresenterFactory.create());
      // The soccer, baseball, basketball and NFL presenters, nine in all, take
      // matchRepositoryProvider and nothing else. The leaderboard presenter placed among them
      // takes userGroupRepositoryProvider instead.
      this.soccerEventsProvider = DoubleCheck.provider(GameEventsPresenterFactory.create(matchRepositoryProvider));
      this.soccerStatsProvider = DoubleCheck.provider(SoccerGameStatsPresenterFactory.create(matchRepositoryProvider));
      this.soccerLineupsProvider = DoubleCheck.provider(GameLineupsPresenterFactory.create(matchRepositoryProvider));
      this.baseballMatchupProvider = DoubleCheck.provider(BaseballGameMatchupPresenterFactory.create(matchRepositoryProvider));
      this.baseballBoxScoreProvider = DoubleCheck.provider(BaseballGameBoxscorePresenterFactory.create(matchRepositoryProvider));
      this.basketballMatchupProvider = DoubleCheck.provider(BasketballGameMatchupPresenterFactory.create(matchRepositoryProvider));
      this.basketballBoxScoreProvider = DoubleCheck.provider(BasketballGameBoxscorePresenterFactory.create(matchRepositoryProvider));
      this.leaderboardProvider = DoubleCheck.provider(LeaderboardPresenterFactory.create(userGroupRepositoryProvider));
      this.nflMatchupProvider = DoubleCheck.provider(NFLGameMatchupPresenterFactory.create(matchRepositoryProvider));
      this.nflBoxScoreProvider = DoubleCheck.provider(NFLBoxScorePresenterFactory.create(matchRepositoryProvider));
      this.inPlayScoreProvider = DoubleCheck.provider(InPlayScorePresenterFactory.create(flickPickRepositoryProvider, matchRepositoryProvider));
      this.picksLeaderboardProvider = DoubleCheck.provider(PicksLeaderboardPresenterFactory.create(userGroupRepositoryProvider, flickPickRepositoryProvider));
      this.matchesProvider = DoubleCheck.provider(MatchesPresenterFactory.create(userHomeViewModelProvider, friendUserRepositoryProvider, userGroupRepositoryProvider, matchRepositoryProvider, flickPickRepositoryProvider));
      this.chatsProvider = DoubleCheck.provider(ChatsPresenterFactory.create(userHomeViewModelProvider, friendUserRepositoryProvider, userGroupRepositoryProvider));
      this.pollsProvider = DoubleCheck.provider(PollsPresenterFactory.create(userHomeViewModelProvider, friendUserRepositoryProvider, userGroupRepositoryProvider, pollRemoteRepositoryProvider));
      this.leagueMatchRepositoryProvider = LeagueMatchRepositoryFactory.create(dataManagerProvider, CommonPlaceholderFactory.getInstance());
      // ScoresPresenter and StandingsPresenter are the only users of the league match provider
      // created on the statement above, so that statement must stay before both.
      this.scoresProvider = DoubleCheck.provider(ScoresPresenterFactory.create(userHomeViewModelProvider, leagueMatchRepositoryProvider, friendUserRepositoryProvider, teamGroupRepositoryProvider, userGroupRepositoryProvider));
      this.globalPredictionsLeaderboardProvider = DoubleCheck.provider(GlobalPredictionsLeaderboardPresenterFactory.create(pollRepositoryProvider));
      this.standingsProvider = DoubleCheck.provider(StandingsPresenterFactory.create(leagueMatchRepositoryProvider, friendUserRepositoryProvider, userHomeViewModelProvider, userGroupRepositoryProvider));
      this.userHomeTabProvider = DoubleCheck.provider(UserHomeTabPresenterFactory.create(userHomeViewModelProvider, friendUserRepositoryProvider, userGroupRepositoryProvider, pollRemoteRepositoryProvider, pollRepositoryProvider, teamGroupRepositoryProvider, matchRepositoryProvider));
      this.cheermoteRepositoryProvider = CheermoteRepositoryFactory.create(dataManagerProvider, CommonPlaceholderFactory.getInstance());
      // This handler is scoped on the outer component, not on ChatFragmentComponentImpl. Every
      // chat subcomponent, all chat sub-presenters, every ChatToolbarPresenter and every
      // ChatMessageAdapter therefore receive one shared ChatState. Moving it into the
      // subcomponent would give each chat its own handler, while the outer-scoped presenters below
      // would still hold the first one.
      this.chatHandlerProvider = DoubleCheck.provider(ChatHandlerFactory.create());
      // Cached on the outer component, so every ChatPresenter built by any chat subcomponent
      // receives this same sending presenter. The same holds for the message, actions and
      // reactions presenters below.
      this.chatMessageSendingPresenterProvider = DoubleCheck.provider(ChatMessageSendingPresenterFactory.create(messageRepositoryProvider, fileUploadRepositoryProvider, cheermoteRepositoryProvider, pixelPurchaseRepositoryProvider, friendUserRepositoryProvider, ChatMessageStoreFactory.create(), chatAnalyticsProvider, chatHandlerProvider));
      // The ChatTrackerFactory and ChatNotifierFactory providers are created inline and kept in no
      // field. They are passed only to this presenter.
      this.chatMessagePresenterProvider = DoubleCheck.provider(ChatMessagePresenterFactory.create(messageRepositoryProvider, friendUserRepositoryProvider, userGroupRepositoryProvider, ChatTrackerFactory.create(), CommonPlaceholderFactory.getInstance(), ChatNotifierFactory.create(), chatHandlerProvider));
      this.chatMessageActionsPresenterProvider = DoubleCheck.provider(ChatMessageActionsPresenterFactory.create(chatHandlerProvider, groupRoleManagerProvider, userGroupRepositoryProvider, messageRepositoryProvider, chatAnalyticsProvider));
      // ReactionRepository is built here, after chatReferencesProvider, and only the reactions
      // presenter on the next statement uses it.
      this.reactionRepositoryProvider = ReactionRepositoryFactory.create(dataManagerProvider, CommonPlaceholderFactory.getInstance(), chatReferencesProvider);
      this.reactionsPresenterProvider = DoubleCheck.provider(ReactionsPresenterFactory.create(chatHandlerProvider, reactionRepositoryProvider));
   }

   /**
    * Each call creates a new ActivityComponentImpl, which keeps no cache of its own. Everything it
    * hands out is either a presenter cached on this outer instance or an object built for that one
    * injection. A null module throws NullPointerException.
    */
   @Override
   public ActivityComponent activityComponent(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return new ActivityComponentImpl(activityModule);
   }

   /**
    * Each call makes a separate chat subcomponent, whose ChatPresenter and ChatToolbarPresenter
    * caches are built from the given ChatModule. The sub-presenters and ChatState still come from
    * this outer instance. Both arguments are null-checked first, throwing NullPointerException.
    */
   @Override
   public ChatFragmentComponent chatFragmentComponent(FragmentModule fragmentModule,
         ChatModule chatModule) {
      Preconditions.checkNotNull(fragmentModule);
      Preconditions.checkNotNull(chatModule);
      return new ChatFragmentComponentImpl(fragmentModule, chatModule);
   }

   /**
    * Returns a new FragmentComponentImpl per call. It adds no caching, so the scoped fragment
    * presenters it injects are the ones cached on this instance, the same ones the chat
    * subcomponent hands out.
    */
   @Override
   public FragmentComponent fragmentComponent(FragmentModule fragmentModule) {
      Preconditions.checkNotNull(fragmentModule);
      return new FragmentComponentImpl(fragmentModule);
   }

   /**
    * Holds the single required dependency until build() is called.
    */
   public static final class Builder {
      private AppComponent appComponent;

      /**
       * Rejects null at once with NullPointerException. A second call replaces the stored
       * component, and the builder is returned for chaining.
       */
      public Builder setComponent(AppComponent appComponent) {
         Preconditions.checkNotNull(appComponent);
         this.appComponent = appComponent;
         return this;
      }

      /**
       * Throws IllegalStateException when setComponent was never called. Every call builds a new
       * component and runs initialize again, so two builds share no cached presenters.
       */
      public ConfigPersistentComponent build() {
         Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
         return new ConfigPersistentComponentImpl(appComponent);
      }

      private Builder() {
      }
   }

   /**
    * Inner class, so it reads the outer providers directly. The private helpers declared before
    * the inject methods construct a new object on each call, so screens fed by them get a
    * presenter that no other injection shares.
    */
   private final class ActivityComponentImpl implements ActivityComponent {
      private ActivityComponentImpl(ActivityModule activityModule) {
      }

      /**
       * Reads Context straight from the AppComponent instead of through contextProvider, and
       * throws NullPointerException if it is null. DMActivity is its only user and gets a new
       * formatter per injection.
       */
      private ChatTitleFormatter chatTitleFormatter() {
         Context context = appComponent.context();
         Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable component method");
         return new ChatTitleFormatter(context);
      }

      /**
       * A new presenter and a new PollRemoteRepository per injection, unlike the cached presenters
       * that share pollRemoteRepositoryProvider.
       */
      private CreatePollPresenter createPollPresenter() {
         return new CreatePollPresenter(newPollRemoteRepository());
      }

      /**
       * A new presenter and repository on each injection of EditGlobalPredictionsActivity,
       * separate from the PollRepository behind the cached GlobalPredictionsPresenter.
       */
      private EditGlobalPredictionsPresenter editGlobalPredictionsPresenter() {
         return new EditGlobalPredictionsPresenter(newPollRepository());
      }

      /**
       * Takes only the DataSources and is built fresh for each UserFeedbackPresenter.
       */
      private ReportRepository reportRepository() {
         DataSources dataManager = appComponent.dataManager();
         Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
         return new ReportRepository(dataManager);
      }

      /**
       * Like the edit screen, each injection gets its own PollRepository through
       * newPollRepository.
       */
      private GlobalContestYourPicksPresenter globalContestYourPicksPresenter() {
         return new GlobalContestYourPicksPresenter(newPollRepository());
      }

      /**
       * Builds three repositories for one presenter, each with its own CommonPlaceholder. None of
       * them is shared with the cached GlobalContestPresenter or with any other challenges
       * injection.
       */
      private HeadToHeadChallengesPresenter headToHeadChallengesPresenter() {
         return new HeadToHeadChallengesPresenter(newFriendUserRepository(), newPollRepository(), newMatchRepository());
      }

      /**
       * Player selection gets fresh match and flick-pick repositories, not the ones behind the
       * cached FlickPicksPresenter.
       */
      private FlickPicksPlayerSelectPresenter playerSelectPresenter() {
         return new FlickPicksPlayerSelectPresenter(newMatchRepository(), newFlickPickRepository());
      }

      /**
       * Built per call and injected into LaunchActivity, ChatActivity and ShareContentActivity,
       * each receiving its own dialog. It throws NullPointerException if DataSources is null.
       */
      private ForceUpdateDialog forceUpdateDialog() {
         DataSources dataManager = appComponent.dataManager();
         Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
         return new ForceUpdateDialog(dataManager);
      }

      /**
       * Chains through reportRepository(), so each feedback screen gets a new presenter and a new
       * repository.
       */
      private UserFeedbackPresenter userFeedbackPresenter() {
         return new UserFeedbackPresenter(reportRepository());
      }

      @Override
      public void inject(LaunchActivity activity) {
         injectLaunchActivity(activity);
      }

      /**
       * Sets two members: the cached LaunchPresenter and a new ForceUpdateDialog. Because the
       * presenter is cached on the outer component, a LaunchActivity injected through a later
       * ActivityComponent of the same outer instance still gets the same presenter.
       */
      private LaunchActivity injectLaunchActivity(LaunchActivity instance) {
         LaunchActivityMembersInjector.injectPresenter(instance, launchPresenterProvider.get());
         LaunchActivityMembersInjector.injectForceUpdateDialog(instance, forceUpdateDialog());
         return instance;
      }

      @Override
      public void inject(SignupActivity activity) {
         injectSignupActivity(activity);
      }

      /**
       * The SignUpPresenter is cached, so every SignupActivity injected through this outer
       * instance shares it.
       */
      private SignupActivity injectSignupActivity(SignupActivity instance) {
         SignupActivityMembersInjector.injectPresenter(instance, signUpPresenterProvider.get());
         return instance;
      }

      @Override
      public void inject(UserHomeActivity activity) {
         injectUserHomeActivity(activity);
      }

      /**
       * The UserHomePresenter is cached and holds the same UserHomeViewModel as the home tab
       * presenters.
       */
      private UserHomeActivity injectUserHomeActivity(UserHomeActivity instance) {
         UserHomeActivityMembersInjector.injectPresenter(instance, userHomePresenterProvider.get());
         return instance;
      }

      @Override
      public void inject(ChatActivity activity) {
         injectChatActivity(activity);
      }

      /**
       * ChatActivity receives only a new ForceUpdateDialog here and no presenter.
       */
      private ChatActivity injectChatActivity(ChatActivity instance) {
         ChatActivityMembersInjector.injectForceUpdateDialog(instance, forceUpdateDialog());
         return instance;
      }

      @Override
      public void inject(NotificationsActivity activity) {
         injectNotificationsActivity(activity);
      }

      /**
       * The NotificationsPresenter depends on friendUserRepositoryProvider alone.
       */
      private NotificationsActivity injectNotificationsActivity(
            NotificationsActivity instance) {
         NotificationsActivityMembersInjector.injectPresenter(instance, notificationsPresenterProvider.get());
         return instance;
      }

      @Override
      public void inject(ManageTeamsGroupsActivity activity) {
         injectManageTeamsGroupsActivity(activity);
      }

      /**
       * The cached presenter combines the friend, team-group and user-group repositories.
       */
      private ManageTeamsGroupsActivity injectManageTeamsGroupsActivity(
            ManageTeamsGroupsActivity instance) {
         ManageTeamsGroupsActivityMembersInjector.injectPresenter(instance, manageTeamsGroupsProvider.get());
         return instance;
      }

      @Override
      public void inject(DiscoveryActivity activity) {
         injectDiscoveryActivity(activity);
      }

      /**
       * The DiscoveryPresenter is cached and is one of the few presenters that take the
       * Context-backed GroupRepository.
       */
      private DiscoveryActivity injectDiscoveryActivity(DiscoveryActivity instance) {
         DiscoveryActivityMembersInjector.injectPresenter(instance, discoveryProvider.get());
         return instance;
      }

      @Override
      public void inject(SetUserProfileActivity activity) {
         injectSetUserProfileActivity(activity);
      }

      /**
       * The set-profile presenter takes five providers, including the sports-book repository and
       * the auth and invite adapters.
       */
      private SetUserProfileActivity injectSetUserProfileActivity(
            SetUserProfileActivity instance) {
         SetUserProfileActivityMembersInjector.injectPresenter(instance, setUserProfileProvider.get());
         return instance;
      }

      @Override
      public void inject(SetAvatarActivity activity) {
         injectSetAvatarActivity(activity);
      }

      /**
       * SetAvatarPresenter depends only on fileUploadRepositoryProvider.
       */
      private SetAvatarActivity injectSetAvatarActivity(SetAvatarActivity instance) {
         SetAvatarActivityMembersInjector.injectPresenter(instance, setAvatarProvider.get());
         return instance;
      }

      @Override
      public void inject(DMActivity activity) {
         injectDMActivity(activity);
      }

      /**
       * The presenter is cached on the outer component. The formatter is new each time and reads
       * Context directly from the AppComponent.
       */
      private DMActivity injectDMActivity(DMActivity instance) {
         DMActivityMembersInjector.injectPresenter(instance, dmProvider.get());
         DMActivityMembersInjector.injectChatTitleFormatter(instance, chatTitleFormatter());
         return instance;
      }

      @Override
      public void inject(CreateGroupActivity activity) {
         injectCreateGroupActivity(activity);
      }

      /**
       * CreateGroupPresenter is cached and built from the user-group and file upload repositories.
       */
      private CreateGroupActivity injectCreateGroupActivity(CreateGroupActivity instance) {
         CreateGroupActivityMembersInjector.injectPresenter(instance, createGroupProvider.get());
         return instance;
      }

      @Override
      public void inject(CreateChannelActivity activity) {
         injectCreateChannelActivity(activity);
      }

      private CreateChannelActivity injectCreateChannelActivity(CreateChannelActivity instance) {
         CreateChannelActivityMembersInjector.injectPresenter(instance, createChannelProvider.get());
         return instance;
      }

      @Override
      public void inject(InvitePeopleActivity activity) {
         injectInvitePeopleActivity(activity);
      }

      /**
       * InvitePeoplePresenter is cached and takes the invite adapter, so each get() of that
       * adapter asks the AppComponent again.
       */
      private InvitePeopleActivity injectInvitePeopleActivity(InvitePeopleActivity instance) {
         InvitePeopleActivityMembersInjector.injectPresenter(instance, invitePeopleProvider.get());
         return instance;
      }

      @Override
      public void inject(ShareContentActivity activity) {
         injectShareContentActivity(activity);
      }

      /**
       * Like LaunchActivity, this sets two members: the cached ShareContentPresenter and a new
       * ForceUpdateDialog.
       */
      private ShareContentActivity injectShareContentActivity(ShareContentActivity instance) {
         ShareContentActivityMembersInjector.injectPresenter(instance, shareContentProvider.get());
         ShareContentActivityMembersInjector.injectForceUpdateDialog(instance, forceUpdateDialog());
         return instance;
      }

      @Override
      public void inject(GroupNotificationsActivity activity) {
         injectGroupNotificationsActivity(activity);
      }

      private GroupNotificationsActivity injectGroupNotificationsActivity(
            GroupNotificationsActivity instance) {
         GroupNotificationsActivityMembersInjector.injectPresenter(instance, groupNotificationsProvider.get());
         return instance;
      }

      @Override
      public void inject(UserPermissionsActivity activity) {
         injectUserPermissionsActivity(activity);
      }

      /**
       * The permissions presenter shares groupRoleManagerProvider with the group members, channel
       * settings and chat actions presenters.
       */
      private UserPermissionsActivity injectUserPermissionsActivity(
            UserPermissionsActivity instance) {
         UserPermissionsActivityMembersInjector.injectPresenter(instance, userPermissionsProvider.get());
         return instance;
      }

      @Override
      public void inject(GroupRolesActivity activity) {
         injectGroupRolesActivity(activity);
      }

      private GroupRolesActivity injectGroupRolesActivity(GroupRolesActivity instance) {
         GroupRolesActivityMembersInjector.injectPresenter(instance, groupRolesProvider.get());
         return instance;
      }

      @Override
      public void inject(SetRolesPermissionsActivity activity) {
         injectSetRolesPermissionsActivity(activity);
      }

      /**
       * SetRolesPermissionsPresenter is built from groupRoleManagerProvider alone.
       */
      private SetRolesPermissionsActivity injectSetRolesPermissionsActivity(
            SetRolesPermissionsActivity instance) {
         SetRolesPermissionsActivityMembersInjector.injectPresenter(instance, setRolesPermissionsProvider.get());
         return instance;
      }

      @Override
      public void inject(JoinGroupActivity activity) {
         injectJoinGroupActivity(activity);
      }

      private JoinGroupActivity injectJoinGroupActivity(JoinGroupActivity instance) {
         JoinGroupActivityMembersInjector.injectPresenter(instance, joinGroupProvider.get());
         return instance;
      }

      @Override
      public void inject(GroupMembersActivity activity) {
         injectGroupMembersActivity(activity);
      }

      private GroupMembersActivity injectGroupMembersActivity(GroupMembersActivity instance) {
         GroupMembersActivityMembersInjector.injectPresenter(instance, groupMembersProvider.get());
         return instance;
      }

      @Override
      public void inject(ChannelSettingsActivity activity) {
         injectChannelSettingsActivity(activity);
      }

      private ChannelSettingsActivity injectChannelSettingsActivity(
            ChannelSettingsActivity instance) {
         ChannelSettingsActivityMembersInjector.injectPresenter(instance, channelSettingsProvider.get());
         return instance;
      }

      @Override
      public void inject(SupportingActivity activity) {
         injectSupportingActivity(activity);
      }

      /**
       * SupportingPresenter is built from the user-group and supported-group repositories. The
       * profile presenter also reads the supported-group provider.
       */
      private SupportingActivity injectSupportingActivity(SupportingActivity instance) {
         SupportingActivityMembersInjector.injectPresenter(instance, supportingProvider.get());
         return instance;
      }

      @Override
      public void inject(PlayerActivity activity) {
         injectPlayerActivity(activity);
      }

      private PlayerActivity injectPlayerActivity(PlayerActivity instance) {
         PlayerActivityMembersInjector.injectPresenter(instance, playerProvider.get());
         return instance;
      }

      @Override
      public void inject(VideoPlayerActivity activity) {
         injectVideoPlayerActivity(activity);
      }

      private VideoPlayerActivity injectVideoPlayerActivity(VideoPlayerActivity instance) {
         VideoPlayerActivityMembersInjector.injectPresenter(instance, videoPlayerProvider.get());
         return instance;
      }

      @Override
      public void inject(CarouselActivity activity) {
         injectCarouselActivity(activity);
      }

      private CarouselActivity injectCarouselActivity(CarouselActivity instance) {
         CarouselActivityMembersInjector.injectPresenter(instance, carouselProvider.get());
         return instance;
      }

      @Override
      public void inject(EarningsActivity activity) {
         injectEarningsActivity(activity);
      }

      /**
       * The earnings and buy-pixels presenters both draw on pixelPurchaseRepositoryProvider, yet
       * each is cached separately.
       */
      private EarningsActivity injectEarningsActivity(EarningsActivity instance) {
         EarningsActivityMembersInjector.injectPresenter(instance, earningsProvider.get());
         return instance;
      }

      @Override
      public void inject(BuyPixelsActivity activity) {
         injectBuyPixelsActivity(activity);
      }

      private BuyPixelsActivity injectBuyPixelsActivity(BuyPixelsActivity instance) {
         BuyPixelsActivityMembersInjector.injectPresenter(instance, buyPixelsProvider.get());
         return instance;
      }

      @Override
      public void inject(PollActivity activity) {
         injectPollActivity(activity);
      }

      /**
       * The cached PollPresenter takes both poll repositories along with the group, invite and
       * analytics providers.
       */
      private PollActivity injectPollActivity(PollActivity instance) {
         PollActivityMembersInjector.injectPresenter(instance, pollProvider.get());
         return instance;
      }

      @Override
      public void inject(CreatePollActivity activity) {
         injectCreatePollActivity(activity);
      }

      /**
       * Unlike the quiz screen just below, this presenter is created per injection, so no two
       * CreatePollActivity injections share one.
       */
      private CreatePollActivity injectCreatePollActivity(CreatePollActivity instance) {
         CreatePollActivityMembersInjector.injectPresenter(instance, createPollPresenter());
         return instance;
      }

      @Override
      public void inject(CreateQuizActivity activity) {
         injectCreateQuizActivity(activity);
      }

      private CreateQuizActivity injectCreateQuizActivity(CreateQuizActivity instance) {
         CreateQuizActivityMembersInjector.injectPresenter(instance, createQuizProvider.get());
         return instance;
      }

      @Override
      public void inject(TeamSubscriptionsActivity activity) {
         injectTeamSubscriptionsActivity(activity);
      }

      private TeamSubscriptionsActivity injectTeamSubscriptionsActivity(
            TeamSubscriptionsActivity instance) {
         TeamSubscriptionsActivityMembersInjector.injectPresenter(instance, teamSubscriptionsProvider.get());
         return instance;
      }

      @Override
      public void inject(ChooseLeagueActivity activity) {
         injectChooseLeagueActivity(activity);
      }

      private ChooseLeagueActivity injectChooseLeagueActivity(ChooseLeagueActivity instance) {
         ChooseLeagueActivityMembersInjector.injectPresenter(instance, chooseLeagueProvider.get());
         return instance;
      }

      @Override
      public void inject(ChooseTeamActivity activity) {
         injectChooseTeamActivity(activity);
      }

      private ChooseTeamActivity injectChooseTeamActivity(ChooseTeamActivity instance) {
         ChooseTeamActivityMembersInjector.injectPresenter(instance, chooseTeamProvider.get());
         return instance;
      }

      @Override
      public void inject(GameInfoActivity activity) {
         injectGameInfoActivity(activity);
      }

      /**
       * GameInfoPresenter is the first consumer of matchRepositoryProvider in initialize.
       */
      private GameInfoActivity injectGameInfoActivity(GameInfoActivity instance) {
         GameInfoActivityMembersInjector.injectPresenter(instance, gameInfoProvider.get());
         return instance;
      }

      @Override
      public void inject(CreateNewsActivity activity) {
         injectCreateNewsActivity(activity);
      }

      private CreateNewsActivity injectCreateNewsActivity(CreateNewsActivity instance) {
         CreateNewsActivityMembersInjector.injectPresenter(instance, createNewsProvider.get());
         return instance;
      }

      @Override
      public void inject(MiniProfileActivity activity) {
         injectMiniProfileActivity(activity);
      }

      private MiniProfileActivity injectMiniProfileActivity(MiniProfileActivity instance) {
         MiniProfileActivityMembersInjector.injectPresenter(instance, miniProfileProvider.get());
         return instance;
      }

      @Override
      public void inject(FlickPicksActivity activity) {
         injectFlickPicksActivity(activity);
      }

      private FlickPicksActivity injectFlickPicksActivity(FlickPicksActivity instance) {
         FlickPicksActivityMembersInjector.injectPresenter(instance, flickPicksProvider.get());
         return instance;
      }

      @Override
      public void inject(SelectFlickPicksActivity activity) {
         injectSelectFlickPicksActivity(activity);
      }

      /**
       * A new FlickPicksPlayerSelectPresenter each time, so no two injections share one.
       */
      private SelectFlickPicksActivity injectSelectFlickPicksActivity(
            SelectFlickPicksActivity instance) {
         SelectFlickPicksActivityMembersInjector.injectPresenter(instance, playerSelectPresenter());
         return instance;
      }

      @Override
      public void inject(FlickPicksScoreActivity activity) {
         injectFlickPicksScoreActivity(activity);
      }

      /**
       * The cached score presenter shares the match and flick-pick providers with the
       * FlickPicksPresenter.
       */
      private FlickPicksScoreActivity injectFlickPicksScoreActivity(
            FlickPicksScoreActivity instance) {
         FlickPicksScoreActivityMembersInjector.injectPresenter(instance, picksScoreProvider.get());
         return instance;
      }

      @Override
      public void inject(FlickPicksTutorialActivity activity) {
         injectFlickPicksTutorial(activity);
      }

      /**
       * The tutorial presenter is constructed directly with no dependencies, a new one per
       * injection.
       */
      private FlickPicksTutorialActivity injectFlickPicksTutorial(
            FlickPicksTutorialActivity instance) {
         FlickPicksTutorialActivityMembersInjector.injectPresenter(instance, new FlickPicksTutorialPresenter());
         return instance;
      }

      @Override
      public void inject(UserFeedbackActivity activity) {
         injectUserFeedbackActivity(activity);
      }

      private UserFeedbackActivity injectUserFeedbackActivity(UserFeedbackActivity instance) {
         UserFeedbackActivityMembersInjector.injectPresenter(instance, userFeedbackPresenter());
         return instance;
      }

      @Override
      public void inject(GlobalPredictionsActivity activity) {
         injectGlobalPredictionsActivity(activity);
      }

      /**
       * GlobalPredictionsPresenter is cached and takes the poll, sports-book, friend and
       * user-group repositories.
       */
      private GlobalPredictionsActivity injectGlobalPredictionsActivity(
            GlobalPredictionsActivity instance) {
         GlobalPredictionsActivityMembersInjector.injectPresenter(instance, globalPredictionsProvider.get());
         return instance;
      }

      @Override
      public void inject(EditGlobalPredictionsActivity activity) {
         injectEditGlobalPredictionsActivity(activity);
      }

      private EditGlobalPredictionsActivity injectEditGlobalPredictionsActivity(
            EditGlobalPredictionsActivity instance) {
         EditGlobalPredictionsActivityMembersInjector.injectPresenter(instance, editGlobalPredictionsPresenter());
         return instance;
      }

      @Override
      public void inject(GlobalContestActivity activity) {
         injectGlobalContestActivity(activity);
      }

      /**
       * GlobalContestPresenter is cached. The your-picks and challenges screens nearby get new
       * presenters instead.
       */
      private GlobalContestActivity injectGlobalContestActivity(GlobalContestActivity instance) {
         GlobalContestActivityMembersInjector.injectPresenter(instance, globalContestProvider.get());
         return instance;
      }

      @Override
      public void inject(GlobalContestYourPicksActivity activity) {
         injectGlobalContestYourPicksActivity(activity);
      }

      private GlobalContestYourPicksActivity injectGlobalContestYourPicksActivity(
            GlobalContestYourPicksActivity instance) {
         GlobalContestYourPicksActivityMembersInjector.injectPresenter(instance, globalContestYourPicksPresenter());
         return instance;
      }

      @Override
      public void inject(HeadToHeadChallengesActivity activity) {
         injectHeadToHeadChallengesActivity(activity);
      }

      /**
       * Each injection builds a fresh HeadToHeadChallengesPresenter and three fresh repositories.
       */
      private HeadToHeadChallengesActivity injectHeadToHeadChallengesActivity(
            HeadToHeadChallengesActivity instance) {
         HeadToHeadChallengesActivityMembersInjector.injectPresenter(instance, headToHeadChallengesPresenter());
         return instance;
      }

      @Override
      public void inject(GlobalContestHeadToHeadPicksActivity activity) {
         injectGlobalContestHeadToHeadPicksActivity(activity);
      }

      /**
       * The head-to-head picks presenter is cached. HeadToHeadChallengesActivity, by contrast,
       * gets a new presenter per injection.
       */
      private GlobalContestHeadToHeadPicksActivity injectGlobalContestHeadToHeadPicksActivity(
            GlobalContestHeadToHeadPicksActivity instance) {
         GlobalContestHeadToHeadPicksActivityMembersInjector.injectPresenter(instance, headToHeadPicksProvider.get());
         return instance;
      }

      @Override
      public void inject(BaseActivity baseActivity) {
      }

      @Override
      public void inject(CropImageActivity activity) {
      }

      @Override
      public void inject(ImageViewerActivity activity) {
      }
   }

   /**
    * One instance per chatFragmentComponent call. Apart from the chat fragment, adapter and
    * attachment view, it injects the same fragments as FragmentComponentImpl from the same outer
    * providers. Either route gives those fragments the same cached presenters, or, for contests,
    * news and sports-book selection, a new one.
    */
   private final class ChatFragmentComponentImpl implements ChatFragmentComponent {
      /**
       * Not cached, and read only by the toolbar presenter factory.
       */
      private Provider<ChatTitleFormatter> chatTitleFormatterProvider;

      /**
       * Cached per subcomponent, so each chat subcomponent gets its own toolbar presenter built
       * from its own ChatModule.
       */
      private Provider<ChatToolbarPresenter> chatToolbarPresenterProvider;

      /**
       * Not wrapped in DoubleCheck. It is passed into ChatPresenterFactory as a provider.
       */
      private Provider<MessageTimestampPresenter> messageTimestampPresenterProvider;

      /**
       * One ChatPresenter per subcomponent, shared by the ChatFragment, ChatMessageAdapter and
       * AttachmentSelectorView that this subcomponent injects.
       */
      private Provider<ChatPresenter> chatPresenterProvider;

      /**
       * Runs initialize at once, so its providers exist before any inject call. The outer
       * initialize has already run, because this class is only created from a method on a built
       * outer instance.
       */
      private ChatFragmentComponentImpl(FragmentModule fragmentModule,
            ChatModule chatModule) {
         initialize(fragmentModule, chatModule);
      }

      /**
       * Same construction as the helper in FragmentComponentImpl: a new ContestsPresenter with
       * three new repositories and the shared view model on each call.
       */
      private ContestsPresenter contestsPresenter() {
         return new ContestsPresenter(userHomeViewModelProvider.get(), newFriendUserRepository(), newUserGroupRepository(), newPollRepository());
      }

      /**
       * A new NewsPresenter per call. Only the view model is shared with other presenters.
       */
      private NewsPresenter newsPresenter() {
         return new NewsPresenter(userHomeViewModelProvider.get(), newFriendUserRepository(), newUserGroupRepository(), newTeamGroupRepository());
      }

      /**
       * A new presenter with its own sports-book and friend repositories per injection.
       */
      private SelectSportsBookPresenter selectSportsBookPresenter() {
         return new SelectSportsBookPresenter(newSportsBookRepository(), newFriendUserRepository());
      }

      /**
       * The title formatter and timestamp providers must exist before the presenters that take
       * them, and the toolbar provider before ChatPresenter. Every other input is an outer field
       * that the outer initialize set earlier.
       */
      private void initialize(FragmentModule fragmentModule,
            ChatModule chatModule) {
         // Reads Context through the outer contextProvider adapter.
         this.chatTitleFormatterProvider = ChatTitleFormatterFactory.create(contextProvider);
         this.chatToolbarPresenterProvider = DoubleCheck.provider(ChatToolbarPresenterFactory.create(chatModule, conversationRepositoryProvider, friendUserRepositoryProvider, userGroupRepositoryProvider, messageRepositoryProvider, chatTitleFormatterProvider, chatHandlerProvider));
         this.messageTimestampPresenterProvider = MessageTimestampPresenterFactory.create(chatHandlerProvider);
         // The sending, message, actions and reactions presenters passed here are the same objects
         // in every chat subcomponent. The module and the toolbar presenter are specific to this
         // subcomponent.
         this.chatPresenterProvider = DoubleCheck.provider(ChatPresenterFactory.create(chatModule, dataManagerProvider, chatMessageSendingPresenterProvider, chatToolbarPresenterProvider, chatMessagePresenterProvider, chatMessageActionsPresenterProvider, messageTimestampPresenterProvider, reactionsPresenterProvider, chatHandlerProvider));
      }

      @Override
      public void inject(UserProfileFragment userProfileFragment) {
         injectUserProfileFragment(userProfileFragment);
      }

      /**
       * UserProfilePresenter is cached on the outer component and depends only on
       * supportedGroupRepositoryProvider.
       */
      private UserProfileFragment injectUserProfileFragment(UserProfileFragment instance) {
         UserProfileFragmentMembersInjector.injectPresenter(instance, profileProvider.get());
         return instance;
      }

      @Override
      public void inject(MediaFragment mediaFragment) {
         injectMediaFragment(mediaFragment);
      }

      private MediaFragment injectMediaFragment(MediaFragment instance) {
         MediaFragmentMembersInjector.injectPresenter(instance, mediaProvider.get());
         return instance;
      }

      @Override
      public void inject(AddRssFeedFragment addRssFeedFragment) {
         injectAddRssFeedFragment(addRssFeedFragment);
      }

      /**
       * The add-feed presenter combines the user-group repository with the podcast adapter.
       */
      private AddRssFeedFragment injectAddRssFeedFragment(AddRssFeedFragment instance) {
         AddRssFeedFragmentMembersInjector.injectPresenter(instance, addRssFeedProvider.get());
         return instance;
      }

      @Override
      public void inject(SearchPodcastFragment searchPodcastFragment) {
         injectSearchPodcastFragment(searchPodcastFragment);
      }

      private SearchPodcastFragment injectSearchPodcastFragment(SearchPodcastFragment instance) {
         SearchPodcastFragmentMembersInjector.injectPresenter(instance, searchPodcastProvider.get());
         return instance;
      }

      @Override
      public void inject(PodcastEpisodesFragment podcastFragment) {
         injectPodcastFragment(podcastFragment);
      }

      /**
       * The cached episodes presenter also takes pollRemoteRepositoryProvider, besides the podcast
       * and user-group providers.
       */
      private PodcastEpisodesFragment injectPodcastFragment(PodcastEpisodesFragment instance) {
         PodcastEpisodesFragmentMembersInjector.injectPresenter(instance, podcastProvider.get());
         return instance;
      }

      @Override
      public void inject(CreatePollQuestionFragment pollQuestionFragment) {
         injectPollQuestionFragment(pollQuestionFragment);
      }

      private CreatePollQuestionFragment injectPollQuestionFragment(
            CreatePollQuestionFragment instance) {
         CreatePollQuestionFragmentMembersInjector.injectPresenter(instance, pollQuestionProvider.get());
         return instance;
      }

      @Override
      public void inject(CreatePollPreviewFragment pollPreviewFragment) {
         injectPollPreviewFragment(pollPreviewFragment);
      }

      private CreatePollPreviewFragment injectPollPreviewFragment(
            CreatePollPreviewFragment instance) {
         CreatePollPreviewFragmentMembersInjector.injectPresenter(instance, pollPreviewProvider.get());
         return instance;
      }

      @Override
      public void inject(CreateQuizQuestionFragment quizQuestionFragment) {
         injectQuizQuestionFragment(quizQuestionFragment);
      }

      private CreateQuizQuestionFragment injectQuizQuestionFragment(
            CreateQuizQuestionFragment instance) {
         CreateQuizQuestionFragmentMembersInjector.injectPresenter(instance, quizQuestionProvider.get());
         return instance;
      }

      @Override
      public void inject(CreateQuizPreviewFragment quizPreviewFragment) {
         injectQuizPreviewFragment(quizPreviewFragment);
      }

      private CreateQuizPreviewFragment injectQuizPreviewFragment(
            CreateQuizPreviewFragment instance) {
         CreateQuizPreviewFragmentMembersInjector.injectPresenter(instance, quizPreviewProvider.get());
         return instance;
      }

      @Override
      public void inject(GameEventsFragment soccerEventsFragment) {
         injectSoccerEventsFragment(soccerEventsFragment);
      }

      /**
       * This cached presenter shares matchRepositoryProvider with the other match detail
       * presenters.
       */
      private GameEventsFragment injectSoccerEventsFragment(GameEventsFragment instance) {
         GameEventsFragmentMembersInjector.injectPresenter(instance, soccerEventsProvider.get());
         return instance;
      }

      @Override
      public void inject(SoccerGameStatsFragment soccerStatsFragment) {
         injectSoccerStatsFragment(soccerStatsFragment);
      }

      private SoccerGameStatsFragment injectSoccerStatsFragment(SoccerGameStatsFragment instance) {
         SoccerGameStatsFragmentMembersInjector.injectPresenter(instance, soccerStatsProvider.get());
         return instance;
      }

      @Override
      public void inject(GameLineupsFragment soccerLineupsFragment) {
         injectSoccerLineupsFragment(soccerLineupsFragment);
      }

      private GameLineupsFragment injectSoccerLineupsFragment(GameLineupsFragment instance) {
         GameLineupsFragmentMembersInjector.injectPresenter(instance, soccerLineupsProvider.get());
         return instance;
      }

      @Override
      public void inject(BaseballGameMatchupFragment baseballMatchupFragment) {
         injectBaseballMatchupFragment(baseballMatchupFragment);
      }

      private BaseballGameMatchupFragment injectBaseballMatchupFragment(
            BaseballGameMatchupFragment instance) {
         BaseballGameMatchupFragmentMembersInjector.injectPresenter(instance, baseballMatchupProvider.get());
         return instance;
      }

      @Override
      public void inject(BaseballGameBoxscoreFragment baseballBoxScoreFragment) {
         injectBaseballBoxScoreFragment(baseballBoxScoreFragment);
      }

      private BaseballGameBoxscoreFragment injectBaseballBoxScoreFragment(
            BaseballGameBoxscoreFragment instance) {
         BaseballGameBoxscoreFragmentMembersInjector.injectPresenter(instance, baseballBoxScoreProvider.get());
         return instance;
      }

      @Override
      public void inject(BasketballGameMatchupFragment basketballMatchupFragment) {
         injectBasketballMatchupFragment(basketballMatchupFragment);
      }

      private BasketballGameMatchupFragment injectBasketballMatchupFragment(
            BasketballGameMatchupFragment instance) {
         BasketballGameMatchupFragmentMembersInjector.injectPresenter(instance, basketballMatchupProvider.get());
         return instance;
      }

      @Override
      public void inject(BasketballGameBoxscoreFragment basketballBoxScoreFragment) {
         injectBasketballBoxScoreFragment(basketballBoxScoreFragment);
      }

      private BasketballGameBoxscoreFragment injectBasketballBoxScoreFragment(
            BasketballGameBoxscoreFragment instance) {
         BasketballGameBoxscoreFragmentMembersInjector.injectPresenter(instance, basketballBoxScoreProvider.get());
         return instance;
      }

      @Override
      public void inject(LeaderboardFragment leaderboardFragment) {
         injectLeaderboardFragment(leaderboardFragment);
      }

      private LeaderboardFragment injectLeaderboardFragment(LeaderboardFragment instance) {
         // The leaderboard presenter is built from userGroupRepositoryProvider, not from the match
         // repository its neighbours use.
         LeaderboardFragmentMembersInjector.injectPresenter(instance, leaderboardProvider.get());
         return instance;
      }

      @Override
      public void inject(NFLGameMatchupFragment nflMatchupFragment) {
         injectNflMatchupFragment(nflMatchupFragment);
      }

      private NFLGameMatchupFragment injectNflMatchupFragment(NFLGameMatchupFragment instance) {
         NFLGameMatchupFragmentMembersInjector.injectPresenter(instance, nflMatchupProvider.get());
         return instance;
      }

      @Override
      public void inject(NFLBoxScoreFragment nflBoxScoreFragment) {
         injectNflBoxScoreFragment(nflBoxScoreFragment);
      }

      private NFLBoxScoreFragment injectNflBoxScoreFragment(NFLBoxScoreFragment instance) {
         NFLBoxScoreFragmentMembersInjector.injectPresenter(instance, nflBoxScoreProvider.get());
         return instance;
      }

      @Override
      public void inject(InPlayScoreFragment inPlayScoreFragment) {
         injectInPlayScoreFragment(inPlayScoreFragment);
      }

      /**
       * In-play score takes both the flick-pick and match providers.
       */
      private InPlayScoreFragment injectInPlayScoreFragment(InPlayScoreFragment instance) {
         InPlayScoreFragmentMembersInjector.injectPresenter(instance, inPlayScoreProvider.get());
         return instance;
      }

      @Override
      public void inject(PicksLeaderboardFragment picksLeaderboardFragment) {
         injectPicksLeaderboardFragment(picksLeaderboardFragment);
      }

      private PicksLeaderboardFragment injectPicksLeaderboardFragment(
            PicksLeaderboardFragment instance) {
         PicksLeaderboardFragmentMembersInjector.injectPresenter(instance, picksLeaderboardProvider.get());
         return instance;
      }

      @Override
      public void inject(MatchesFragment matchesFragment) {
         injectMatchesFragment(matchesFragment);
      }

      /**
       * MatchesPresenter is cached and built from five providers, including the shared view model
       * and both the match and flick-pick repositories.
       */
      private MatchesFragment injectMatchesFragment(MatchesFragment instance) {
         MatchesFragmentMembersInjector.injectPresenter(instance, matchesProvider.get());
         return instance;
      }

      @Override
      public void inject(ContestsFragment contestsFragment) {
         injectContestsFragment(contestsFragment);
      }

      /**
       * Builds a fresh ContestsPresenter here instead of reading a cached provider, so each
       * ContestsFragment gets its own.
       */
      private ContestsFragment injectContestsFragment(ContestsFragment instance) {
         ContestsFragmentMembersInjector.injectPresenter(instance, contestsPresenter());
         return instance;
      }

      @Override
      public void inject(ChatsTabFragment chatsTabFragment) {
         injectChatsTabFragment(chatsTabFragment);
      }

      private ChatsTabFragment injectChatsTabFragment(ChatsTabFragment instance) {
         ChatsTabFragmentMembersInjector.injectPresenter(instance, chatsProvider.get());
         return instance;
      }

      @Override
      public void inject(PollsFragment pollsFragment) {
         injectPollsFragment(pollsFragment);
      }

      private PollsFragment injectPollsFragment(PollsFragment instance) {
         PollsFragmentMembersInjector.injectPresenter(instance, pollsProvider.get());
         return instance;
      }

      @Override
      public void inject(NewsFragment newsFragment) {
         injectNewsFragment(newsFragment);
      }

      /**
       * Like contests, each NewsFragment injection gets a newly built presenter.
       */
      private NewsFragment injectNewsFragment(NewsFragment instance) {
         NewsFragmentMembersInjector.injectPresenter(instance, newsPresenter());
         return instance;
      }

      @Override
      public void inject(ScoresFragment scoresFragment) {
         injectScoresFragment(scoresFragment);
      }

      /**
       * ScoresPresenter is cached and uses leagueMatchRepositoryProvider, which it shares only
       * with StandingsPresenter.
       */
      private ScoresFragment injectScoresFragment(ScoresFragment instance) {
         ScoresFragmentMembersInjector.injectPresenter(instance, scoresProvider.get());
         return instance;
      }

      @Override
      public void inject(GlobalPredictionsLeaderboardFragment pollFragment) {
         injectPollFragment(pollFragment);
      }

      private GlobalPredictionsLeaderboardFragment injectPollFragment(
            GlobalPredictionsLeaderboardFragment instance) {
         GlobalPredictionsLeaderboardFragmentMembersInjector.injectPresenter(instance, globalPredictionsLeaderboardProvider.get());
         return instance;
      }

      @Override
      public void inject(StandingsFragment standingsFragment) {
         injectStandingsFragment(standingsFragment);
      }

      private StandingsFragment injectStandingsFragment(StandingsFragment instance) {
         StandingsFragmentMembersInjector.injectPresenter(instance, standingsProvider.get());
         return instance;
      }

      @Override
      public void inject(UserHomeTabFragment userHomeTabFragment) {
         injectUserHomeTabFragment(userHomeTabFragment);
      }

      /**
       * The home tab presenter is cached and draws on seven providers, both poll repositories
       * among them.
       */
      private UserHomeTabFragment injectUserHomeTabFragment(UserHomeTabFragment instance) {
         UserHomeTabFragmentMembersInjector.injectPresenter(instance, userHomeTabProvider.get());
         return instance;
      }

      @Override
      public void inject(SelectSportsBookFragment selectSportsBookFragment) {
         injectSelectSportsBookFragment(selectSportsBookFragment);
      }

      private SelectSportsBookFragment injectSelectSportsBookFragment(
            SelectSportsBookFragment instance) {
         // A new presenter per injection, built from fresh repositories.
         SelectSportsBookFragmentMembersInjector.injectPresenter(instance, selectSportsBookPresenter());
         return instance;
      }

      @Override
      public void inject(ChatFragment chatFragment) {
         injectChatFragment(chatFragment);
      }

      /**
       * The ChatPresenter is cached on this subcomponent. The first get() builds it from this
       * subcomponent's ChatModule, and later fragment, adapter and view injections here reuse it.
       */
      private ChatFragment injectChatFragment(ChatFragment instance) {
         ChatFragmentMembersInjector.injectPresenter(instance, chatPresenterProvider.get());
         return instance;
      }

      @Override
      public void inject(ChatMessageAdapter chatMessageAdapter) {
         injectChatMessageAdapter(chatMessageAdapter);
      }

      private ChatMessageAdapter injectChatMessageAdapter(ChatMessageAdapter instance) {
         // The adapter receives the same ChatPresenter as the ChatFragment injected through this
         // subcomponent, and the component-wide ChatState.
         ChatMessageAdapterMembersInjector.injectPresenter(instance, chatPresenterProvider.get());
         ChatMessageAdapterMembersInjector.injectChatHandler(instance, chatHandlerProvider.get());
         // TimestampFormatter and MessageViewBinder are constructed directly, one of each per
         // adapter injection.
         ChatMessageAdapterMembersInjector.injectTimestampFormatter(instance, new TimestampFormatter());
         ChatMessageAdapterMembersInjector.injectMessageViewBinder(instance, new MessageViewBinder());
         return instance;
      }

      @Override
      public void inject(AttachmentSelectorView attachmentSelectorView) {
         injectAttachmentSelectorView(attachmentSelectorView);
      }

      private AttachmentSelectorView injectAttachmentSelectorView(
            AttachmentSelectorView instance) {
         // The attachment view is given the ChatPresenter itself, the same one the fragment and
         // adapter hold.
         AttachmentSelectorViewMembersInjector.injectPresenter(instance, chatPresenterProvider.get());
         return instance;
      }
   }

   /**
    * Holds no fields. Every presenter comes from the outer component's providers or from the three
    * helpers below, which build new presenters per call. It offers the same fragment injections as
    * the chat subcomponent, minus ChatFragment, ChatMessageAdapter and AttachmentSelectorView.
    */
   private final class FragmentComponentImpl implements FragmentComponent {
      private FragmentComponentImpl(FragmentModule fragmentModule) {
      }

      /**
       * Same construction as the chat subcomponent's helper. A ContestsPresenter from here shares
       * only the view model with one from there.
       */
      private ContestsPresenter contestsPresenter() {
         return new ContestsPresenter(userHomeViewModelProvider.get(), newFriendUserRepository(), newUserGroupRepository(), newPollRepository());
      }

      /**
       * Each call builds four objects: a presenter and three repositories, with the view model
       * taken from the outer cache.
       */
      private NewsPresenter newsPresenter() {
         return new NewsPresenter(userHomeViewModelProvider.get(), newFriendUserRepository(), newUserGroupRepository(), newTeamGroupRepository());
      }

      /**
       * A new SelectSportsBookPresenter per call, with its own sports-book and friend
       * repositories.
       */
      private SelectSportsBookPresenter selectSportsBookPresenter() {
         return new SelectSportsBookPresenter(newSportsBookRepository(), newFriendUserRepository());
      }

      /**
       * Each public inject delegates to a private injectX further down that sets the presenter
       * member.
       */
      @Override
      public void inject(UserProfileFragment userProfileFragment) {
         injectUserProfileFragment(userProfileFragment);
      }

      @Override
      public void inject(MediaFragment mediaFragment) {
         injectMediaFragment(mediaFragment);
      }

      @Override
      public void inject(AddRssFeedFragment addRssFeedFragment) {
         injectAddRssFeedFragment(addRssFeedFragment);
      }

      @Override
      public void inject(SearchPodcastFragment searchPodcastFragment) {
         injectSearchPodcastFragment(searchPodcastFragment);
      }

      @Override
      public void inject(PodcastEpisodesFragment podcastFragment) {
         injectPodcastFragment(podcastFragment);
      }

      @Override
      public void inject(CreatePollQuestionFragment pollQuestionFragment) {
         injectPollQuestionFragment(pollQuestionFragment);
      }

      @Override
      public void inject(CreatePollPreviewFragment pollPreviewFragment) {
         injectPollPreviewFragment(pollPreviewFragment);
      }

      @Override
      public void inject(CreateQuizQuestionFragment quizQuestionFragment) {
         injectQuizQuestionFragment(quizQuestionFragment);
      }

      @Override
      public void inject(CreateQuizPreviewFragment quizPreviewFragment) {
         injectQuizPreviewFragment(quizPreviewFragment);
      }

      @Override
      public void inject(GameEventsFragment soccerEventsFragment) {
         injectSoccerEventsFragment(soccerEventsFragment);
      }

      @Override
      public void inject(SoccerGameStatsFragment soccerStatsFragment) {
         injectSoccerStatsFragment(soccerStatsFragment);
      }

      @Override
      public void inject(GameLineupsFragment soccerLineupsFragment) {
         injectSoccerLineupsFragment(soccerLineupsFragment);
      }

      @Override
      public void inject(BaseballGameMatchupFragment baseballMatchupFragment) {
         injectBaseballMatchupFragment(baseballMatchupFragment);
      }

      @Override
      public void inject(BaseballGameBoxscoreFragment baseballBoxScoreFragment) {
         injectBaseballBoxScoreFragment(baseballBoxScoreFragment);
      }

      @Override
      public void inject(BasketballGameMatchupFragment basketballMatchupFragment) {
         injectBasketballMatchupFragment(basketballMatchupFragment);
      }

      @Override
      public void inject(BasketballGameBoxscoreFragment basketballBoxScoreFragment) {
         injectBasketballBoxScoreFragment(basketballBoxScoreFragment);
      }

      @Override
      public void inject(LeaderboardFragment leaderboardFragment) {
         injectLeaderboardFragment(leaderboardFragment);
      }

      @Override
      public void inject(NFLGameMatchupFragment nflMatchupFragment) {
         injectNflMatchupFragment(nflMatchupFragment);
      }

      @Override
      public void inject(NFLBoxScoreFragment nflBoxScoreFragment) {
         injectNflBoxScoreFragment(nflBoxScoreFragment);
      }

      @Override
      public void inject(InPlayScoreFragment inPlayScoreFragment) {
         injectInPlayScoreFragment(inPlayScoreFragment);
      }

      @Override
      public void inject(PicksLeaderboardFragment picksLeaderboardFragment) {
         injectPicksLeaderboardFragment(picksLeaderboardFragment);
      }

      @Override
      public void inject(MatchesFragment matchesFragment) {
         injectMatchesFragment(matchesFragment);
      }

      @Override
      public void inject(ContestsFragment contestsFragment) {
         injectContestsFragment(contestsFragment);
      }

      @Override
      public void inject(ChatsTabFragment chatsTabFragment) {
         injectChatsTabFragment(chatsTabFragment);
      }

      @Override
      public void inject(PollsFragment pollsFragment) {
         injectPollsFragment(pollsFragment);
      }

      @Override
      public void inject(NewsFragment newsFragment) {
         injectNewsFragment(newsFragment);
      }

      @Override
      public void inject(ScoresFragment scoresFragment) {
         injectScoresFragment(scoresFragment);
      }

      @Override
      public void inject(GlobalPredictionsLeaderboardFragment pollFragment) {
         injectPollFragment(pollFragment);
      }

      @Override
      public void inject(StandingsFragment standingsFragment) {
         injectStandingsFragment(standingsFragment);
      }

      @Override
      public void inject(UserHomeTabFragment userHomeTabFragment) {
         injectUserHomeTabFragment(userHomeTabFragment);
      }

      @Override
      public void inject(SelectSportsBookFragment selectSportsBookFragment) {
         injectSelectSportsBookFragment(selectSportsBookFragment);
      }

      /**
       * The private injection helpers of this component follow. They read the same outer providers
       * as the chat subcomponent's helpers.
       */
      private SelectSportsBookFragment injectSelectSportsBookFragment(
            SelectSportsBookFragment instance) {
         SelectSportsBookFragmentMembersInjector.injectPresenter(instance, selectSportsBookPresenter());
         return instance;
      }

      /**
       * The same cached UserProfilePresenter that the chat subcomponent hands out.
       */
      private UserProfileFragment injectUserProfileFragment(UserProfileFragment instance) {
         UserProfileFragmentMembersInjector.injectPresenter(instance, profileProvider.get());
         return instance;
      }

      private MediaFragment injectMediaFragment(MediaFragment instance) {
         MediaFragmentMembersInjector.injectPresenter(instance, mediaProvider.get());
         return instance;
      }

      private AddRssFeedFragment injectAddRssFeedFragment(AddRssFeedFragment instance) {
         AddRssFeedFragmentMembersInjector.injectPresenter(instance, addRssFeedProvider.get());
         return instance;
      }

      private SearchPodcastFragment injectSearchPodcastFragment(SearchPodcastFragment instance) {
         SearchPodcastFragmentMembersInjector.injectPresenter(instance, searchPodcastProvider.get());
         return instance;
      }

      private PodcastEpisodesFragment injectPodcastFragment(PodcastEpisodesFragment instance) {
         PodcastEpisodesFragmentMembersInjector.injectPresenter(instance, podcastProvider.get());
         return instance;
      }

      private CreatePollQuestionFragment injectPollQuestionFragment(
            CreatePollQuestionFragment instance) {
         CreatePollQuestionFragmentMembersInjector.injectPresenter(instance, pollQuestionProvider.get());
         return instance;
      }

      private CreatePollPreviewFragment injectPollPreviewFragment(
            CreatePollPreviewFragment instance) {
         CreatePollPreviewFragmentMembersInjector.injectPresenter(instance, pollPreviewProvider.get());
         return instance;
      }

      private CreateQuizQuestionFragment injectQuizQuestionFragment(
            CreateQuizQuestionFragment instance) {
         CreateQuizQuestionFragmentMembersInjector.injectPresenter(instance, quizQuestionProvider.get());
         return instance;
      }

      private CreateQuizPreviewFragment injectQuizPreviewFragment(
            CreateQuizPreviewFragment instance) {
         CreateQuizPreviewFragmentMembersInjector.injectPresenter(instance, quizPreviewProvider.get());
         return instance;
      }

      /**
       * The soccer, baseball, basketball and NFL helpers below all pass presenters cached on the
       * outer component.
       */
      private GameEventsFragment injectSoccerEventsFragment(GameEventsFragment instance) {
         GameEventsFragmentMembersInjector.injectPresenter(instance, soccerEventsProvider.get());
         return instance;
      }

      private SoccerGameStatsFragment injectSoccerStatsFragment(SoccerGameStatsFragment instance) {
         SoccerGameStatsFragmentMembersInjector.injectPresenter(instance, soccerStatsProvider.get());
         return instance;
      }

      private GameLineupsFragment injectSoccerLineupsFragment(GameLineupsFragment instance) {
         GameLineupsFragmentMembersInjector.injectPresenter(instance, soccerLineupsProvider.get());
         return instance;
      }

      private BaseballGameMatchupFragment injectBaseballMatchupFragment(
            BaseballGameMatchupFragment instance) {
         BaseballGameMatchupFragmentMembersInjector.injectPresenter(instance, baseballMatchupProvider.get());
         return instance;
      }

      private BaseballGameBoxscoreFragment injectBaseballBoxScoreFragment(
            BaseballGameBoxscoreFragment instance) {
         BaseballGameBoxscoreFragmentMembersInjector.injectPresenter(instance, baseballBoxScoreProvider.get());
         return instance;
      }

      private BasketballGameMatchupFragment injectBasketballMatchupFragment(
            BasketballGameMatchupFragment instance) {
         BasketballGameMatchupFragmentMembersInjector.injectPresenter(instance, basketballMatchupProvider.get());
         return instance;
      }

      private BasketballGameBoxscoreFragment injectBasketballBoxScoreFragment(
            BasketballGameBoxscoreFragment instance) {
         BasketballGameBoxscoreFragmentMembersInjector.injectPresenter(instance, basketballBoxScoreProvider.get());
         return instance;
      }

      private LeaderboardFragment injectLeaderboardFragment(LeaderboardFragment instance) {
         LeaderboardFragmentMembersInjector.injectPresenter(instance, leaderboardProvider.get());
         return instance;
      }

      private NFLGameMatchupFragment injectNflMatchupFragment(NFLGameMatchupFragment instance) {
         NFLGameMatchupFragmentMembersInjector.injectPresenter(instance, nflMatchupProvider.get());
         return instance;
      }

      private NFLBoxScoreFragment injectNflBoxScoreFragment(NFLBoxScoreFragment instance) {
         NFLBoxScoreFragmentMembersInjector.injectPresenter(instance, nflBoxScoreProvider.get());
         return instance;
      }

      private InPlayScoreFragment injectInPlayScoreFragment(InPlayScoreFragment instance) {
         InPlayScoreFragmentMembersInjector.injectPresenter(instance, inPlayScoreProvider.get());
         return instance;
      }

      private PicksLeaderboardFragment injectPicksLeaderboardFragment(
            PicksLeaderboardFragment instance) {
         PicksLeaderboardFragmentMembersInjector.injectPresenter(instance, picksLeaderboardProvider.get());
         return instance;
      }

      /**
       * The same cached MatchesPresenter as in the chat subcomponent.
       */
      private MatchesFragment injectMatchesFragment(MatchesFragment instance) {
         MatchesFragmentMembersInjector.injectPresenter(instance, matchesProvider.get());
         return instance;
      }

      /**
       * A newly built presenter per injection, as in the chat subcomponent.
       */
      private ContestsFragment injectContestsFragment(ContestsFragment instance) {
         ContestsFragmentMembersInjector.injectPresenter(instance, contestsPresenter());
         return instance;
      }

      private ChatsTabFragment injectChatsTabFragment(ChatsTabFragment instance) {
         ChatsTabFragmentMembersInjector.injectPresenter(instance, chatsProvider.get());
         return instance;
      }

      private PollsFragment injectPollsFragment(PollsFragment instance) {
         PollsFragmentMembersInjector.injectPresenter(instance, pollsProvider.get());
         return instance;
      }

      /**
       * A newly built NewsPresenter per injection.
       */
      private NewsFragment injectNewsFragment(NewsFragment instance) {
         NewsFragmentMembersInjector.injectPresenter(instance, newsPresenter());
         return instance;
      }

      private ScoresFragment injectScoresFragment(ScoresFragment instance) {
         ScoresFragmentMembersInjector.injectPresenter(instance, scoresProvider.get());
         return instance;
      }

      private GlobalPredictionsLeaderboardFragment injectPollFragment(
            GlobalPredictionsLeaderboardFragment instance) {
         GlobalPredictionsLeaderboardFragmentMembersInjector.injectPresenter(instance, globalPredictionsLeaderboardProvider.get());
         return instance;
      }

      private StandingsFragment injectStandingsFragment(StandingsFragment instance) {
         StandingsFragmentMembersInjector.injectPresenter(instance, standingsProvider.get());
         return instance;
      }

      /**
       * The cached home tab presenter, shared with any home tab injected through a chat
       * subcomponent.
       */
      private UserHomeTabFragment injectUserHomeTabFragment(UserHomeTabFragment instance) {
         UserHomeTabFragmentMembersInjector.injectPresenter(instance, userHomeTabProvider.get());
         return instance;
      }
   }

   /**
    * Static, so it holds no reference to the outer component, only to the AppComponent. get() asks
    * the AppComponent each time and passes through whatever it returns, failing with
    * NullPointerException on null.
    */
   private static class PodcastUseCaseProvider implements Provider<PodcastManager> {
      private final AppComponent appComponent;

      PodcastUseCaseProvider(AppComponent appComponent) {
         this.appComponent = appComponent;
      }

      @Override
      public PodcastManager get() {
         PodcastManager podcastUseCase = appComponent.podcastUseCase();
         Preconditions.checkNotNull(podcastUseCase, "Cannot return null from a non-@Nullable component method");
         return podcastUseCase;
      }
   }

   /**
    * The same pattern for Context. GroupRepositoryFactory and ChatTitleFormatterFactory receive
    * it.
    */
   private static class ContextProvider implements Provider<Context> {
      private final AppComponent appComponent;

      ContextProvider(AppComponent appComponent) {
         this.appComponent = appComponent;
      }

      @Override
      public Context get() {
         Context context = appComponent.context();
         Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable component method");
         return context;
      }
   }

   /**
    * Returns the AppComponent's AuthRepository on every get(), or throws NullPointerException if
    * it is null.
    */
   private static class SignupUseCaseProvider implements Provider<AuthRepository> {
      private final AppComponent appComponent;

      SignupUseCaseProvider(AppComponent appComponent) {
         this.appComponent = appComponent;
      }

      @Override
      public AuthRepository get() {
         AuthRepository signupUseCase = appComponent.signupUseCase();
         Preconditions.checkNotNull(signupUseCase, "Cannot return null from a non-@Nullable component method");
         return signupUseCase;
      }
   }

   /**
    * This adapter feeds every DataSources-based provider in both initialize methods. The newX
    * helpers skip it and call appComponent.dataManager() themselves.
    */
   private static class DataManagerProvider implements Provider<DataSources> {
      private final AppComponent appComponent;

      DataManagerProvider(AppComponent appComponent) {
         this.appComponent = appComponent;
      }

      @Override
      public DataSources get() {
         DataSources dataManager = appComponent.dataManager();
         Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
         return dataManager;
      }
   }

   /**
    * Returns the AppComponent's GroupInviteRepository on every get(), with the same null check as
    * the other adapters.
    */
   private static class LinkingUseCaseProvider implements Provider<GroupInviteRepository> {
      private final AppComponent appComponent;

      LinkingUseCaseProvider(AppComponent appComponent) {
         this.appComponent = appComponent;
      }

      @Override
      public GroupInviteRepository get() {
         GroupInviteRepository groupInviteRepository = appComponent.linkingUseCase();
         Preconditions.checkNotNull(groupInviteRepository, "Cannot return null from a non-@Nullable component method");
         return groupInviteRepository;
      }
   }
}
