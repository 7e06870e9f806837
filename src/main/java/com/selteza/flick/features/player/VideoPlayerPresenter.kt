/*
 * Presenter for VideoPlayerMvpView that adds nothing to what BasePresenter provides.
 */
package com.selteza.flick.features.player

import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.features.base.BasePresenter
import javax.inject.Inject

class VideoPlayerPresenter @Inject constructor(groupUseCase: UserGroupRepository): BasePresenter<VideoPlayerMvpView>() {

}
