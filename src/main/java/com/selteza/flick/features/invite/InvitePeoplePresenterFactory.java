/*
 * Builds InvitePeoplePresenter instances from three repository providers. create and the
 * constructor only store the providers, so no repository is fetched until get. get asks each
 * provider once and passes the three results to the presenter constructor in the order invite,
 * group, file upload.
 */
package com.selteza.flick.features.invite;

import com.selteza.flick.data.repository.FileUploadRepository;
import com.selteza.flick.data.repository.GroupInviteRepository;
import com.selteza.flick.data.repository.UserGroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InvitePeoplePresenterFactory implements Factory<InvitePeoplePresenter> {
  private final Provider<GroupInviteRepository> groupInviteRepositoryProvider;
  private final Provider<UserGroupRepository> groupRepositoryProvider;
  private final Provider<FileUploadRepository> fileUploadRepositoryProvider;

  public InvitePeoplePresenterFactory(Provider<GroupInviteRepository> groupInviteRepositoryProvider,
      Provider<UserGroupRepository> groupRepositoryProvider,
      Provider<FileUploadRepository> fileUploadRepositoryProvider) {
    this.groupInviteRepositoryProvider = groupInviteRepositoryProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.fileUploadRepositoryProvider = fileUploadRepositoryProvider;
  }

  @Override
  public InvitePeoplePresenter get() {
    // Each call constructs a fresh presenter. Whether presenters share repositories depends on
    // what the providers return, and the argument order must match the presenter constructor's
    // parameter order.
    return new InvitePeoplePresenter(groupInviteRepositoryProvider.get(), groupRepositoryProvider.get(), fileUploadRepositoryProvider.get());
  }

  public static InvitePeoplePresenterFactory create(
      Provider<GroupInviteRepository> groupInviteRepositoryProvider,
      Provider<UserGroupRepository> groupRepositoryProvider,
      Provider<FileUploadRepository> fileUploadRepositoryProvider) {
    return new InvitePeoplePresenterFactory(groupInviteRepositoryProvider, groupRepositoryProvider, fileUploadRepositoryProvider);
  }
}
