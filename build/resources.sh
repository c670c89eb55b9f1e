#!/usr/bin/env bash
# Unpacks the support-library AARs (classes onto the class path, res/ to aapt), builds
# res/raw/intlmobile from build/intlmobile.sql with sqlite3 and runs aapt once:
# it writes R.java and the resource APK that Robolectric reads through test_config.properties.
set -euo pipefail
base=$1 target=$2 framework=$3
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar-x"
res=() pkgs=()
for aar in "$target"/aar/*.aar; do
	name=$(basename "$aar" .aar)
	dir="$target/aar-x/$name"
	if [ ! -d "$dir" ]; then
		mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
		out="$target/classes"
		case "$name" in androidx.test.*) out="$target/test-classes" ;; esac
		[ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
	fi
	case "$name" in androidx.test.*) continue ;; esac
	if [ -n "$(find "$dir/res" -type f 2>/dev/null | head -1)" ]; then
		res+=(-S "$dir/res")
		pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
	fi
done
# The shipped country/area database (res/raw/intlmobile) is built from its SQL text.
mkdir -p "$target/gen-res/raw"
if [ "$base/build/intlmobile.sql" -nt "$target/gen-res/raw/intlmobile" ]; then
	rm -f "$target/gen-res/raw/intlmobile"
	sqlite3 "$target/gen-res/raw/intlmobile" < "$base/build/intlmobile.sql"
fi
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
	-M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -S "$target/gen-res" "${res[@]}" "${assets[@]}" \
	-I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.melmerix.michat
PROPS
