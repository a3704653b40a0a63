#!/usr/bin/env bash
# Resource + AAR step of the Maven build; exec-maven-plugin runs it in generate-sources:
#
#   tools/aapt-package.sh <basedir> <build-dir> <app-package> [own R packages, ':'-separated]
#
# Inputs (written just before by maven-dependency-plugin:build-classpath, Maven's class path order):
#   <build-dir>/aar/compile.path   ':'-separated .aar files of scope compile (support libraries, ...)
#   <build-dir>/aar/test.path      ':'-separated .aar files of scope test (androidx.test:monitor, ...)
# Outputs:
#   <build-dir>/aar/<group tail>_<file>/  each AAR unpacked (e.g. support_appcompat-v7-28.0.0)
#   <build-dir>/classes/**                classes.jar (+ libs/*.jar) of every compile AAR  (javac + surefire see it)
#   <build-dir>/test-classes/**           classes.jar (+ libs/*.jar) of every test-only AAR (surefire sees it)
#   <build-dir>/generated-sources/r/**    R.java for the app package and for every AAR package that has resources
#   <build-dir>/resources.ap_             compiled resources APK (manifest, resources.arsc, res/, assets/)
#   <build-dir>/aar/R.txt                 text symbols (for debugging)
set -euo pipefail

BASEDIR=${1:?basedir}
BUILD=${2:?build dir}
APP_PKG=${3:?app package}
OWN_PKGS=${4:-}   # ':'-separated packages of the app's own code that import an R of their own
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install -y unzip" >&2; exit 1; }

AAR_DIR="$BUILD/aar"
read_path() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
mapfile -t COMPILE_AARS < <(read_path "$AAR_DIR/compile.path")
mapfile -t ALL_TEST_AARS < <(read_path "$AAR_DIR/test.path")

# 1. Unpack each AAR and put its classes where javac/surefire already look:
#    compile AARs -> target/classes (on javac's and surefire's class path),
#    test-only AARs -> target/test-classes (on surefire's class path only).
declare -A SEEN=()
unpack() { # <aar>: unpacks into $AAR_DIR/<group tail>_<file name>, sets $dir
  local aar=$1
  # android.arch.core:runtime and android.arch.lifecycle:runtime are both runtime-1.1.1.aar:
  # the file name alone is not unique, so the last group segment goes in front.
  dir="$AAR_DIR/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")_$(basename "$aar" .aar)"
  if [ -n "${SEEN[$dir]-}" ]; then echo "two AARs map to $dir: ${SEEN[$dir]} and $aar" >&2; exit 1; fi
  SEEN[$dir]=$aar
  if [ ! -f "$dir/.src" ] || [ "$(cat "$dir/.src")" != "$aar" ] || [ "$aar" -nt "$dir/.src" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir" && echo "$aar" > "$dir/.src"
  fi
}
copy_classes() { # <unpacked aar dir> <dest>
  local jar
  mkdir -p "$2"
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  rm -f "$2/META-INF/MANIFEST.MF"   # the jars' manifests are of no use in a classes dir
  return 0
}
LIB_DIRS=()
for aar in "${COMPILE_AARS[@]}"; do
  unpack "$aar"; copy_classes "$dir" "$BUILD/classes"; LIB_DIRS+=("$dir")
done
for aar in "${ALL_TEST_AARS[@]}"; do
  [[ " ${COMPILE_AARS[*]-} " == *" $aar "* ]] && continue   # test.path lists every scope
  unpack "$aar"; copy_classes "$dir" "$BUILD/test-classes"
done

# 2. Resource folders: the app's first (aapt 1: the first -S wins), then each compile AAR whose res/ has files,
#    in Maven's class path order. Later -S folders are overlays: --auto-add-overlay lets them add new names.
RES_ARGS=(-S "$BASEDIR/src/main/res")
EXTRA_PKGS=()
for d in "${LIB_DIRS[@]}"; do
  [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] || { echo "no package in $d/AndroidManifest.xml" >&2; exit 1; }
  RES_ARGS+=(-S "$d/res")
  [[ " ${EXTRA_PKGS[*]-} " == *" $pkg "* ]] || EXTRA_PKGS+=("$pkg")
done
[ -n "$OWN_PKGS" ] && IFS=: read -r -a OWN <<< "$OWN_PKGS" && EXTRA_PKGS+=("${OWN[@]}")
EXTRA=$(IFS=:; echo "${EXTRA_PKGS[*]-}")

GEN="$BUILD/generated-sources/r"
NEW="$AAR_DIR/r.new"
rm -rf "$NEW"; mkdir -p "$NEW" "$GEN"
ASSET_ARGS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSET_ARGS=(-A "$BASEDIR/src/main/assets")
EXTRA_ARGS=()
[ -n "$EXTRA" ] && EXTRA_ARGS=(--extra-packages "$EXTRA")

# 3. One aapt run: R.java for the app and for every library package (one id space, so ids agree),
#    and the resources APK that Robolectric loads (test_config.properties: android_resource_apk).
echo "aapt package: app $APP_PKG + ${#EXTRA_PKGS[@]} library packages: $EXTRA"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  "${EXTRA_ARGS[@]}" \
  -J "$NEW" \
  --output-text-symbols "$AAR_DIR" \
  -F "$BUILD/resources.ap_"

# 4. Replace only the R.java files that changed, so an unchanged build leaves javac nothing to do.
( cd "$NEW" && find . -name R.java ) | while read -r f; do
  cmp -s "$NEW/$f" "$GEN/$f" || { mkdir -p "$(dirname "$GEN/$f")"; cp "$NEW/$f" "$GEN/$f"; }
done
( cd "$GEN" && find . -name R.java ) | while read -r f; do [ -f "$NEW/$f" ] || rm -f "$GEN/$f"; done
rm -rf "$NEW"
