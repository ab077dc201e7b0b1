#!/usr/bin/env bash
# The start command (README "Start"): bash start.sh [channelType [tk_key=value ...]]
# Builds, then starts the app under Robolectric; the game's calls are read from standard input.
# The channel setting goes into a copy of the shipped channel config (assets/jjchannel.params).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/start.cp -DincludeScope=test >&2
rm -rf target/start && mkdir -p target/start/com/android/tools && cp -r src/main/assets target/start/assets
params=target/start/assets/jjchannel.params
# with a channel type the shipped channel's name goes (a key without a value is removed), unless one is given
for kv in ${1:+tk_channel_type=$1 tk_channel_name} "${@:2}"; do
  key=${kv%%=*}
  rest=$(tr '&' '\n' < "$params" | grep -v "^$key=" | paste -sd'&')
  [[ $kv == *=* ]] && rest=${rest:+$rest&}$kv
  printf '%s' "$rest" > "$params"
done
# Robolectric reads the assets packed in the resources package: pack them again with the copy
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A target/start/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages cn.jj.tkappwidgetsdk -F target/start/resources.ap_
sed -e "s|android_merged_assets=.*|android_merged_assets=target/start/assets|" \
  -e "s|android_resource_apk=.*|android_resource_apk=target/start/resources.ap_|" \
  src/test/resources/com/android/tools/test_config.properties > target/start/com/android/tools/test_config.properties
# exit 75: the app ended its process and its alarm starts it again, in a new process
while :; do
  rc=0
  # gson builds a parameter from its JSON token: java.lang for a Throwable's fields
  java -Dfile.encoding=UTF-8 -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
    --add-opens java.base/java.lang=ALL-UNNAMED -Djava.protocol.handler.pkgs=server \
    -cp "target/start:target/test-classes:target/classes:$(cat target/start.cp):target/aar/monitor/classes.jar" start.Launcher || rc=$?
  [ "$rc" = 75 ] || exit "$rc"
done
