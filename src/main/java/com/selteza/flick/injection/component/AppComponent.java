/*
 * Declares the app-wide injection graph. Its accessors expose the Application, the Context,
 * DataSources and three repositories to dependents. Its inject methods fill the members of the
 * player, download and FCM services, which Android constructs itself and so cannot receive
 * constructor injection.
 */
package com.selteza.flick.injection.component;

import android.app.Application;
import android.content.Context;

import com.selteza.flick.data.DataSources;
import com.selteza.flick.data.repository.AuthRepository;
import com.selteza.flick.data.repository.GroupInviteRepository;
import com.selteza.flick.data.repository.PodcastManager;
import com.selteza.flick.data.service.FlickFcmListenerService;
import com.selteza.flick.features.player.PlayerService;
import com.selteza.flick.features.player.download.PlayerDownloadService;

/**
 * The application-wide graph that DaggerAppComponent builds.
 */
public interface AppComponent {
  Application application();

  Context context();

  DataSources dataManager();

  PodcastManager podcastUseCase();

  GroupInviteRepository linkingUseCase();

  AuthRepository signupUseCase();

  void inject(PlayerService player);

  void inject(FlickFcmListenerService firebaseMsgService);

  void inject(PlayerDownloadService playerDownloadService);
}
