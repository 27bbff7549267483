/*
 * Builds the main settings menu: a party-code field plus buttons that open the general, icon and
 * color sub-screens, reset the config, or close. Each sub-screen receives this screen as its
 * parent along with the shared PingConfig, and the color screen also gets the RelayClient. Editing
 * the party code joins the new party in PartyState and, when a relay client exists, sends a join
 * through it.
 */
package de.garvitia.mcping;

import de.garvitia.mcping.ui.FlatButtonWidget;
import de.garvitia.mcping.ui.FlatTextFieldWidget;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class MainSettingsScreen extends BaseGlassScreen {

    private final PingConfig config;
    private final PartyState partyState;
    private final RelayClient relayClient;

    private FlatTextFieldWidget codeField;

    public MainSettingsScreen(class_437 parent, PingConfig config, PartyState partyState, RelayClient relayClient) {
        super(class_2561.method_43470("Simple Multiplayer Ping"), parent);
        this.config = config;
        this.partyState = partyState;
        this.relayClient = relayClient;
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        int top = this.field_22790 / 2 - 90;

        codeField = new FlatTextFieldWidget(this.field_22793, cx - 100, top + 8, 200, 20,
            class_2561.method_43470("Party Code"));
        codeField.method_71502(true);
        codeField.method_1880(32);
        // A blank stored code shows "1"; the listener is attached afterwards, so this prefill
        // neither joins a party nor sends anything.
        codeField.method_1852(partyState.partyCode().isBlank() ? "1" : partyState.partyCode());
        codeField.method_47404(class_2561.method_43470("Party Code..."));
        codeField.method_1863(this::onPartyCodeChanged);
        this.method_37063(codeField);

        this.method_37063(new FlatButtonWidget(cx - 100, top + 38, 200, 20,
            class_2561.method_43470("General Settings"), () -> this.field_22787.method_1507(new GeneralSettingsScreen(this, config))));
        this.method_37063(new FlatButtonWidget(cx - 100, top + 64, 200, 20,
            class_2561.method_43470("Ping Icon Selection"), () -> this.field_22787.method_1507(new PingIconScreen(this, config))));
        this.method_37063(new FlatButtonWidget(cx - 100, top + 90, 200, 20,
            class_2561.method_43470("Color Customization"), () -> this.field_22787.method_1507(new ColorCustomizationScreen(this, config, relayClient))));

        // Resets the config and reopens this screen so all widgets show the defaults.
        this.method_37063(new FlatButtonWidget(cx - 100, top + 120, 200, 20,
            class_2561.method_43470("Reset Settings to Default"), () -> {
                config.resetToDefaults();
                config.save();
                // The original parent is passed on, so closing the fresh screen returns to the
                // same place the old one would have.
                this.field_22787.method_1507(new MainSettingsScreen(parent, config, partyState, relayClient));
            }));

        this.method_37063(new FlatButtonWidget(cx - 100, top + 156, 200, 20,
            class_2561.method_43470("Close"), this::method_25419));
    }

    private void onPartyCodeChanged(String newCode) {
        // Runs on every keystroke, so typing "AB" joins "A" and then "AB"; input is trimmed and
        // uppercased, and blank or unchanged codes are ignored.
        String trimmed = newCode.trim().toUpperCase();
        if (!trimmed.isBlank() && !trimmed.equals(partyState.partyCode())) {
            String serverId = PingRenderUtil.currentServerId(this.field_22787);
            partyState.joinParty(trimmed, serverId);
            // relayClient may be null, in which case only the local party state changes.
            if (relayClient != null) {
                relayClient.sendJoin(trimmed, serverId);
            }
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        int cx = this.field_22789 / 2;
        int top = this.field_22790 / 2 - 90;
        // The title sits 14 pixels above top and the caption 2 above it, just over the field at
        // top + 8; these offsets mirror init.
        context.method_27534(this.field_22793, this.field_22785, cx, top - 14, 0xFFFFFFFF);
        context.method_27534(this.field_22793, class_2561.method_43470("Party Code"), cx, top - 2, 0xFFB0B0B0);
    }
}
