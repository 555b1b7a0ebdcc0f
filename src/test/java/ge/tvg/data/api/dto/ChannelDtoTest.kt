/*
 * Checks ChannelDto.toModel: its argument picks which name is used, dataDuration in hours becomes
 * seconds, and null logo fields get fallback values.
 */
package ge.tvg.data.api.dto

import org.junit.Assert.assertEquals
import org.junit.Test

class ChannelDtoTest {
    private fun dto(logo: String?, hours: Int?) = ChannelDto(
        altDataUrl = null, altLiveUrl = null, categoryId = 3, dataDuration = hours, dataUrl = "d", id = 7,
        liveUrl = "l", logoRevision = null, logoUrl = logo, nameEn = "One", nameKa = "ერთი", number = 1,
        wmsAuth = null, wmsMinutes = null, isProtected = null,
    )

    @Test
    fun languagePicksTheNameAndTheRecordedWindowIsInSeconds() {
        val ka = dto("http://h/logo.png", 2).toModel(0)
        assertEquals("ერთი", ka.name)
        // Two hours times 3600 gives 7200 seconds, and the http logo URL comes back as https.
        assertEquals(7200, ka.recordedSeconds)
        assertEquals("https://h/logo.png", ka.logoUrl)
        // With every nullable field null, the model gets duration 0, an empty logo URL and logo
        // revision -1.
        val en = dto(null, null).toModel(1)
        assertEquals("One", en.name)
        assertEquals(0, en.recordedSeconds)
        assertEquals("", en.logoUrl)
        assertEquals(-1, en.logoRevision)
    }
}
