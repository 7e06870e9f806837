/*
 * Checks under Robolectric that the manifest's application builds one component. It also checks
 * that the component's application and data-source accessors return the same instances on repeated
 * calls and through the linking use case.
 */
package com.selteza.flick

import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FlickApplicationTest {

    @Test
    fun manifestApplicationBuildsOneComponentThatHandsOutDataSources() {
        val application = FlickApplication[RuntimeEnvironment.getApplication()]
        val component = application.component

        // assertSame compares identity, so a component rebuilt on each read would fail here.
        assertSame(component, application.component)
        assertSame(application, component.application())
        val dataSources = component.dataManager()
        assertSame(dataSources, component.dataManager())
        assertSame(dataSources, component.linkingUseCase().dataManager)
        assertSame(dataSources.preferencesWrapper, component.dataManager().preferencesWrapper)
    }
}
