package com.selteza.flick.features.player

import com.selteza.flick.data.repository.GroupRepository2
import com.selteza.flick.features.base.BasePresenter
import javax.inject.Inject

class VideoPlayerPresenter @Inject constructor(groupUseCase: GroupRepository2): BasePresenter<VideoPlayerMvpView>() {

}
