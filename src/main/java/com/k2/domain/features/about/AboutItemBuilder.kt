/*
 * Assembles the about screen as label/value rows. App and device details come from the system
 * info, the server URL from the login service, feature states from the server-features and push
 * repositories, and the timeout from the timeout repository. All labels come from the string
 * provider. One shared divider item splits the rows into four groups: versions and server, device,
 * features, timeout. The server version row comes from a built-in table of release names, with a
 * fallback for internal builds that differ from a known version in one digit.
 */
package com.k2.domain.features.about

import com.k2.domain.features.auth.LoginService
import com.k2.domain.features.lifecycle.timeout.TimeoutRepository
import com.k2.domain.features.push.PushRepository
import com.k2.domain.features.server.features.ServerFeaturesRepository
import com.k2.domain.other.KeyValueStore
import com.k2.domain.other.utils.StringAtm
import com.k2.domain.other.utils.SystemInfo

import javax.inject.Inject

class AboutItemBuilder @Inject constructor(
    private val loginService: LoginService,
    private val sysInfo: SystemInfo,
    private val serverFeaturesRepository: ServerFeaturesRepository,
    private val keyValueStore: KeyValueStore,
    private val pushRepository: PushRepository,
    private val stringAtm: StringAtm,
    private val timeoutRepository: TimeoutRepository
) {
    /**
     * Returns a fresh list on each call. The server version row is left out entirely when no
     * server version is stored.
     */
    fun buildAboutDetails(): List<AboutItem> {
        val items = mutableListOf<AboutItem>()

        // The same divider instance is added three times to mark the group boundaries.
        val divider = AboutItem("", "", true)

        items.add(AboutItem(stringAtm.buildNumberLabel(), sysInfo.buildNumber.toString()))
        items.add(
            AboutItem(
                stringAtm.releaseNumberLabel(),
                sysInfo.appVersion.replace(".${sysInfo.buildNumber}", "")
            )
        )
        items.add(AboutItem(stringAtm.serverUrlLabel(), loginService.serverUrl))
        buildServerVersionItem()?.let { items.add(it) }
        items.add(divider)
        items.add(AboutItem(stringAtm.androidVersionLabel(), sysInfo.androidVersion))
        items.add(AboutItem(stringAtm.deviceNameLabel(), sysInfo.deviceName))
        items.add(divider)
        items.add(
            AboutItem(
                stringAtm.draftsLabel(),
                if (serverFeaturesRepository.isDraftsEnabled()) {
                    stringAtm.enabledText()
                } else {
                    stringAtm.disabledText()
                }
            )
        )
        items.add(
            AboutItem(
                stringAtm.pushLabel(),
                if (pushRepository.isEnabled()) {
                    stringAtm.enabledText()
                } else {
                    stringAtm.disabledText()
                }
            )
        )
        items.add(divider)

        // The unit text is appended only when sign-out on timeout is on; otherwise an empty string
        // follows the space.
        var timeoutUnit = ""
        if (timeoutRepository.isSignOutOnTimeout()) {
            timeoutUnit = stringAtm.timeoutUnitText()
        }
        // Treats the timeout as seconds: -1 means never, 0 immediately and 60 one minute. Any
        // other value is shown in whole minutes by integer division, so 300 gives 5 and 90 gives
        // 1.
        val timeoutValue = when (val timeout = timeoutRepository.getApplicationTimeout()) {
            -1 -> AboutItem(stringAtm.timeoutLabel(), stringAtm.timeoutNeverText())
            0 -> AboutItem(
                stringAtm.timeoutLabel(),
                "${stringAtm.timeoutImmediatelyText()} $timeoutUnit"
            )
            60 -> AboutItem(
                stringAtm.timeoutLabel(), "${stringAtm.timeoutOneMinuteText()} $timeoutUnit"
            )
            else -> AboutItem(
                stringAtm.timeoutLabel(), String.format(stringAtm.timeoutMinutesFormat(), timeout / 60) +
                        " $timeoutUnit"
            )
        }

        items.add(timeoutValue)

        return items
    }

    /**
     * Returns null only when nothing is stored under SERVER_VERSION_KEY. Otherwise it always
     * produces a row, falling back to the raw version string when neither lookup matches.
     */
    fun buildServerVersionItem(): AboutItem? {
        val serverVersion: String? = keyValueStore.getString("SERVER_VERSION_KEY")
        return serverVersion?.let {
            var item: AboutItem? = null
            if (serverVersionNames().containsKey(it)) {
                // all good, we found this precise version
                item = AboutItem(
                    stringAtm.serverVersionLabel(),
                    "${serverVersionNames()[serverVersion]} ($serverVersion)"
                )
            } else {
                // Replace the first digit of the group before the last dot with "1",
                // e.g. 5.0002.2345.0 => 5.0002.1345.0
                val lastDotIndex = it.indexOfLast { it == '.' }
                // Needs at least four characters before the last dot so the replaced index stays
                // in range. For example, 5.0006.2000.1 becomes 5.0006.1000.1, which is in the
                // table, so the row shows that release name followed by Internal (5.0006.2000.1).
                if (lastDotIndex >= 4) {
                    val strippedActionServerVersion = it.replaceRange(
                        lastDotIndex - 4,
                        lastDotIndex - 3,
                        "1"
                    )
                    if (serverVersionNames().containsKey(strippedActionServerVersion)) {
                        item = AboutItem(
                            stringAtm.serverVersionLabel(),
                            "${serverVersionNames()[strippedActionServerVersion]} " +
                                    "Internal ($it)"
                        )
                    }
                }
            }
            if (item == null) {
                item = AboutItem(stringAtm.serverVersionLabel(), it)
            }
            item
        }
    }

    /**
     * Builds a new map on every call, keyed by the exact server version string. Some entries map a
     * version to itself, so the row reads like 5.0000.0001.0 (5.0000.0001.0).
     */
    fun serverVersionNames(): Map<String, String> = hashMapOf(
        "5.0000.0001.0" to "5.0000.0001.0",
        "5.0000.0002.0" to "5.0000.0002.0",
        "5.0000.0003.0" to "5.0000.0003.0",
        "5.0000.1000.0" to "K2 Five RC",
        "5.1000.1000.0" to "K2 Cloud",
        "5.0001.1000.0" to "K2 Five RTM",
        "5.0001.1000.1" to "K2 Five RTM",
        "5.1001.1000.0" to "K2 Cloud Update 1",
        "5.1002.1000.0" to "K2 Cloud Update 2",
        "5.1003.1000.0" to "K2 Cloud Update 3",
        "5.1001.1000.0" to "K2 Five Update 1 CU/FP",
        "5.0002.1000.0" to "K2 Five Update 1",
        "5.0002.1000.1" to "K2 Five Update 1.1",
        "5.0002.1000.2" to "K2 Five Update 1.2",
        "5.0006.1000.0" to "K2 Five Update 2.0",
        "5.0006.1000.1" to "K2 Five Update 2.1",
        "5.1004.1000.0" to "K2 Cloud Update 4",
        "5.1005.1000.0" to "K2 Cloud Update 5",
        "5.1006.1000.0" to "K2 Cloud Update 6",
        "5.1007.1000.0" to "K2 Cloud Update 7",
        "5.1008.1000.0" to "K2 Cloud Update 8"
    )
}
