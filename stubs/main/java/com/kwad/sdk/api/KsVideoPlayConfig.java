// Stand-in for the Kuaishou SDK's KsVideoPlayConfig: play options (the project passes null).
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
}
