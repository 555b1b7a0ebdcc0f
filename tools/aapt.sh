#!/usr/bin/env bash
# Run by the Maven build (generate-sources): selects the sources, unpacks the AARs onto the class path,
# builds R classes and one resource table with Debian's aapt, and writes Robolectric's test_config.properties.
# Usage: tools/aapt.sh TARGET_DIR [readme|all]
set -euo pipefail
cd "$(dirname "$0")/.."
T=$1
SELECT=${2:-readme}
FW=/usr/share/android-framework-res/framework-res.apk

# 1. Sources: src/main/java less the files the README lists as out of the build (all of them with "all").
rm -rf "$T/selected-src" && mkdir -p "$T/selected-src"
cp -r src/main/java/. "$T/selected-src/"
if [ "$SELECT" != all ]; then
  python3 - "$T/selected-src" <<'EOF'
import os, re, sys
out, kept = sys.argv[1], False
for line in open('README.md', encoding='utf-8'):
    if line.startswith('#'):
        kept = re.match(r'#+ (Not yet in the build|Out of the build)', line) is not None
    m = re.match(r'\s*- `([^`]+)`', line)
    if kept and m:
        p = os.path.join(out, m.group(1))
        if os.path.isdir(p):
            import shutil; shutil.rmtree(p)
        elif os.path.exists(p):
            os.remove(p)
EOF
fi

# 2. AARs: unpack each once; classes go straight into the output folders.
mkdir -p "$T/aars" "$T/classes" "$T/test-classes"
unpack() {  # aar-folder classes-folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$T/aars/$(basename "$aar" .aar)"
    [ -e "$d/.done" ] && continue
    rm -rf "$d" && mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && { unzip -q -o "$d/classes.jar" -d "$2" || [ $? = 11 ]; }
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && { unzip -q -o "$j" -d "$2" || [ $? = 11 ]; }; done
    [ -d "$d/res" ] && python3 tools/fix-res.py "$d/res" "$FW"
    touch "$d/.done"
  done
}
unpack "$T/aar-files" "$T/classes"
unpack "$T/test-aar-files" "$T/test-classes"

# 3. One resource table from the app's res (first, so it wins) and every library's res.
mkdir -p "$T/compat-res/values" "$T/generated-sources/r"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  cat "$T"/aars/*/compat_attrs.txt 2>/dev/null | sort -u |
    sed 's|.*|  <attr name="android_&" format="reference\|color\|dimension\|float\|integer\|boolean\|string"/>|'
  echo '</resources>'
} > "$T/compat-res/values/fw_compat_attrs.xml"
args=() pkgs=()
for d in "$T"/aars/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res")
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" -S "$T/compat-res" "${assets[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"

# 4. Where Robolectric finds the manifest and the resource table.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=ge.tvg
EOF
